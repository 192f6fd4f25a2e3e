/*
 * Base for wake-lock managers: subclasses supply the locks, and this class acquires them with a
 * timeout, releases only held ones and caches the PowerManager.
 */
package com.vc.hwlib.wake_lock;

import android.content.Context;
import android.os.PowerManager;

import unnamed.ServiceLocator;

abstract class PowerLockAbs
{
    /**
     * 10 * 60 * 1000 = 600000 ms; the system drops the lock after this even if releaseLock is
     * never called.
     */
    private static final long DEFAULT_WAKE_LOCK_TIME_OUT = 10L * 60 * 1000;
    private PowerManager mPowerManager;

    void acquireLock(PowerManager.WakeLock wakeLock)
    {
        if (wakeLock == null || wakeLock.isHeld()) {
            return;
        }

        wakeLock.acquire(DEFAULT_WAKE_LOCK_TIME_OUT);
    }

    PowerManager obtainPowerManager()
    {
        // Only a non-null lookup is kept, so a failed one is retried.
        if (mPowerManager == null) {
            mPowerManager = (PowerManager) ServiceLocator.getService(Context.POWER_SERVICE);
        }
        return mPowerManager;
    }

    void releaseLock(PowerManager.WakeLock wakeLock)
    {
        if (wakeLock == null || !wakeLock.isHeld()) {
            return;
        }
        wakeLock.release();
    }

    // OVERRIDING METHODS ==========================================================================

    abstract PowerManager.WakeLock provideProximityWakeLock();

    abstract PowerManager.WakeLock provideScreenCaptureWakeLock();
}
