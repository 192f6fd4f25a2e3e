/*
 * Builds one proximity-screen-off wake lock for the whole process, using the PowerManager from the
 * context of the window that the static window source refers to.
 */
package com.vc.hwlib.display;

import android.content.Context;
import android.os.PowerManager;

import java.util.concurrent.atomic.AtomicReference;

public class WakeLockInstanceHolder {
    private static AtomicReference<ProximityScreenLockHelper.WindowSource> mWindowSource;
    private static int wakeLockLevel = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;

    public WakeLockInstanceHolder(AtomicReference<ProximityScreenLockHelper.WindowSource> mWindowSource) {
        WakeLockInstanceHolder.mWindowSource = mWindowSource;
    }

    /**
     * Initialised only on the first getInstance call, so the constructor must already have stored
     * a reference to a non-null window source; later constructor calls no longer change the lock.
     */
    private static class SingletonHolder {
        static PowerManager pm = (PowerManager) mWindowSource.get().getScreenWindow().getContext()
                .getSystemService(Context.POWER_SERVICE);

        public static final PowerManager.WakeLock instance = pm.newWakeLock(wakeLockLevel,
                ProximityScreenLockHelper.class.getSimpleName());
    }

    public static PowerManager.WakeLock getInstance() {
        return SingletonHolder.instance;
    }
}
