package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vc.events.ScreenEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a ScreenEvent for each screen on or off broadcast it gets; Enabled is true for screen on.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
            EventBus.getDefault().post(new ScreenEvent(Intent.ACTION_SCREEN_ON.equals(action)));
        }
    }
}
