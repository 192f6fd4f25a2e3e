package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served; analytics is a
 * plain stand-in): each hit is its parameters over the tracker's own (set with {@link #set}), and a
 * sent hit goes to the log instead of the analytics server.
 */
public class Tracker {
    private static final String TAG = "GoogleAnalytics";
    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<>();
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        params.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        String campaign = analytics.getCampaign();
        if (campaign != null) {
            all.put("&cs", campaign);
        }
        all.putAll(hit);
        Log.i(TAG, "hit " + all);
    }
}
