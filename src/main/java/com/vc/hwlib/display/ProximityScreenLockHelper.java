package com.vc.hwlib.display;

import android.content.Context;
import android.os.PowerManager;
import android.view.Window;

import com.vc.hwlib.sensors.ProximitySensor;
import com.vc.model.VCEngine;

/**
 * Turns the screen off while the phone is held to the ear during a call: while listening, the
 * proximity sensor's state is kept and the proximity screen-off wake lock is held when near.
 */
public final class ProximityScreenLockHelper {

    /** The window of the screen whose display the proximity lock turns off. */
    public interface WindowSource {
        Window getScreenWindow();
    }

    private static final ProximityScreenLockHelper INSTANCE = new ProximityScreenLockHelper();

    private ProximitySensor mSensor;
    private PowerManager.WakeLock mWakeLock;
    private volatile boolean mNear;

    public static ProximityScreenLockHelper getInstance() {
        return INSTANCE;
    }

    public boolean isProximityNear() {
        return mNear;
    }

    public synchronized void listenProximity(boolean listen) {
        if (!listen) {
            disableProximity();
            return;
        }
        if (mSensor == null) {
            mSensor = new ProximitySensor();
            mSensor.registerListener(this::onSensorTriggered);
        }
    }

    private synchronized void onSensorTriggered(boolean near) {
        mNear = near;
        PowerManager.WakeLock wakeLock = wakeLock();
        if (wakeLock == null) {
            return;
        }
        if (near && !wakeLock.isHeld()) {
            wakeLock.acquire();
        } else if (!near && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private PowerManager.WakeLock wakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.POWER_SERVICE);
            if (pm != null && pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                mWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, ProximityScreenLockHelper.class.getSimpleName());
            }
        }
        return mWakeLock;
    }

    public synchronized void disableProximity() {
        if (mSensor != null) {
            mSensor.unregisterListener();
            mSensor = null;
        }
        mNear = false;
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
