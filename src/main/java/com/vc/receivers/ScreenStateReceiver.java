package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Keeps whether the screen is on, from the screen on and off broadcasts; the app starts with the
 * screen on.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    private static volatile boolean sScreenEnabled = true;

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }

    public static boolean IsScreenEnabled() {
        return sScreenEnabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            sScreenEnabled = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            sScreenEnabled = false;
        }
    }
}
