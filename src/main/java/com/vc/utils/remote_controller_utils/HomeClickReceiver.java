/*
 * Reacts to the broadcast that closes system dialogs. When its reason extra is "homekey", it
 * starts the splash activity and clears any activities above it in its task. Both checks tolerate
 * a missing action or reason.
 */
package com.vc.utils.remote_controller_utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

public class HomeClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        String reason = intent.getStringExtra("reason");

        if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            if (reason != null && reason.equals("homekey")) {

                Intent startIntent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH));
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(startIntent);
            }
        }
    }

}
