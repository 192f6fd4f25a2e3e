package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.HitBuilder;
import com.google.android.gms.analytics.Tracker;
import com.vc.utils.GAHelper;
import com.vc.utils.log.AppLogger;


/**
 * Receiver for analytics captured parameters from Google Play Referrer API. Then this data will
 * be sent for Google Analytics.
 */

public class GACampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.i("GACampaignTrackingReceiver", "Start GAReciever");
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                //capture data from intent
                String referrerData = extras.getString("referrer");
                AppLogger.i("GACampaignTrackingReceiver", "Value is " + referrerData);

                //send need data for GA
                Tracker t = GAHelper.getTracker();
                // Any referrer value, including null, is passed into the event unchecked; the
                // names of the builder and tracker calls are used as they stand.
                HitBuilder<EventBuilder> builder = new EventBuilder();
                builder.setCampaignParamsFromUrl(referrerData);
                t.send(builder.build());
            }
        }
        // Call GA CampaignTrackingReceiver
        CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
        // The stock receiver runs on every broadcast, even when the intent or its extras are null,
        // so the library still gets its own chance to handle the referrer.
        receiver.onReceive(context, intent);
    }
}
