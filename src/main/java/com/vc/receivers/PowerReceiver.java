package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.vc.events.EventPowerMode;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts EventPowerMode with the new state whenever power save mode is switched.
 */
public class PowerReceiver extends BroadcastReceiver {

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(intent.getAction())) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            EventBus.getDefault().post(new EventPowerMode(powerManager != null && powerManager.isPowerSaveMode()));
        }
    }
}
