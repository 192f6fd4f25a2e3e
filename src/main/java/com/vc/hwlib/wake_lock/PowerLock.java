/*
 * Process-wide singleton that manages two wake locks, one tied to the proximity sensor and one
 * that keeps the screen bright. It also acquires and releases a Wi-Fi lock the caller owns. Each
 * wake lock is created on its first acquire through the PowerLockAbs factory hooks. The inherited
 * acquireLock and releaseLock skip null locks and locks already in the wanted state, so repeated
 * calls keep at most one hold.
 */
package com.vc.hwlib.wake_lock;

import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.vc.utils.log.AppLogger;

public class PowerLock extends PowerLockAbs
{
    /**
     * Holder idiom: the JVM builds the instance once, when getInstance first touches this class.
     */
    private static class PowerLockHolder
    {
        private final static PowerLock HOLDER_INSTANCE = new PowerLock();

        static PowerLock getInstance()
        {
            return HOLDER_INSTANCE;
        }
    }

    /**
     * Wake-lock level passed to newWakeLock for the proximity lock.
     */
    private static final int PROXIMITY_SCREEN_OFF_WAKE_LOCK = 0x00000020;
    private PowerLock() {}
    public static PowerLock getInstance()
    {
        return PowerLockHolder.getInstance();
    }
    public static final String TAG          = "PowerLock";
    private static final boolean        PRINT_LOG     = true;


    public void acquireProximityScreenOffLock()
    {
        if (mProximityLock == null) {
            // With no PowerManager this stays null, which acquireLock ignores, and the next call
            // tries again.
            mProximityLock = provideProximityWakeLock();
        }
        acquireLock(mProximityLock);
    }

    public void lockWifi(WifiManager.WifiLock wifiLock)
    {
        log("Try lock Wifi");
        // The isHeld check keeps a single hold, so one unlockWifi releases the lock after any
        // number of lockWifi calls.
        if (wifiLock == null || wifiLock.isHeld()) return;
        wifiLock.acquire();
        if(PRINT_LOG)
            log("Wifi Locked");
    }

    public void unlockWifi(WifiManager.WifiLock wifiLock){
        log("Try unlock Wifi");
        if (wifiLock == null || !wifiLock.isHeld()) return;
        wifiLock.release();
        if(PRINT_LOG)
            log("Wifi unlocked");
    }

    public void releaseProximityScreenOffLock()
    {
        if (mProximityLock == null) {
            return;
        }
        releaseLock(mProximityLock);
    }

    public void acquireScreenCaptureWakeLock(){
        if (mScreenCaptureLock == null) {
            mScreenCaptureLock = provideScreenCaptureWakeLock();
        }
        acquireLock(mScreenCaptureLock);
    }

    public void releaseScreenCaptureWakeLock(){
        if (mScreenCaptureLock == null) {
            return;
        }
        releaseLock(mScreenCaptureLock);
    }

    private PowerManager.WakeLock mProximityLock;
    private PowerManager.WakeLock mScreenCaptureLock;

    @Override
    PowerManager.WakeLock provideProximityWakeLock()
    {
        final PowerManager powerManager = obtainPowerManager();

        if (powerManager != null) {
            return powerManager.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        return null;
    }

    @Override
    PowerManager.WakeLock provideScreenCaptureWakeLock(){
        final PowerManager powerManager = obtainPowerManager();

        if (powerManager != null) {
            // Tagged with the same TAG as the proximity lock.
            return powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        }
        return null;
    }

    private void log(String message)
    {
        AppLogger.d(TAG, message);
    }
}
