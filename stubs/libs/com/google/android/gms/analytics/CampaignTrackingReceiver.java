package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Analytics' CampaignTrackingReceiver (play-services-analytics-impl is not
 * served; analytics is a plain stand-in): keeps the install referrer of an INSTALL_REFERRER
 * broadcast, which trackers then send as the campaign of their hits.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (referrer != null && !referrer.isEmpty()) {
            GoogleAnalytics.getInstance(context).setCampaign(referrer);
        }
    }
}
