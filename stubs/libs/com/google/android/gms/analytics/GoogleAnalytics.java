package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics-impl is not served;
 * analytics is a plain stand-in): makes trackers and keeps the install campaign.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final SharedPreferences prefs;

    private GoogleAnalytics(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("google_analytics", Context.MODE_PRIVATE);
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    void setCampaign(String referrer) {
        prefs.edit().putString("campaign", referrer).apply();
    }

    String getCampaign() {
        return prefs.getString("campaign", null);
    }
}
