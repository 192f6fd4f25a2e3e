/*
 * Acquires and releases Android wake locks and Wi-Fi locks through one lazily created singleton.
 * Each method first checks for null and for the lock's held state, and returns quietly when there
 * is nothing to do. This means callers can repeat a request without acquiring a held lock twice or
 * releasing one that is not held.
 */
package com.vc.hwlib;

import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

/**
 * To control Wifi and Power locks.
 */
public class PowerLock {
    public static final String TAG = PowerLock.class.getSimpleName();

    /**
     * Constant false, so log() never reaches Logcat; set it to true to print the messages under
     * TAG.
     */
    private static final boolean PRINT_LOG = false;

    private PowerLock() { /* To prevent instantiation */ }

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy creation
     * that the JVM's class initialisation keeps thread-safe.
     */
    private static class PowerLockHolder {
        private static final PowerLock HOLDER_INSTANCE = new PowerLock();
    }

    public static PowerLock getInstance() {
        return PowerLockHolder.HOLDER_INSTANCE;
    }

    public void lockPower(PowerManager.WakeLock wakeLock) {
        log("Try lock Power");
        // Wake locks are reference-counted by default, so this isHeld guard keeps a second acquire
        // from needing a matching second release.
        if (wakeLock == null || wakeLock.isHeld()) {
            return;
        }
        wakeLock.acquire();
        log("Power Locked");
    }

    public void unlockPower(PowerManager.WakeLock wakeLock) {
        log("Try unlock Power");
        if (wakeLock == null || !wakeLock.isHeld()) {
            return;
        }
        wakeLock.release();
        log("Power unlocked");
    }

    public void lockWifi(WifiManager.WifiLock wifiLock) {
        log("Try lock Wifi");
        if (wifiLock == null || wifiLock.isHeld()) {
            return;
        }
        wifiLock.acquire();
        log("Wifi Locked");
    }

    public void unlockWifi(WifiManager.WifiLock wifiLock) {
        log("Try unlock Wifi");
        if (wifiLock == null || !wifiLock.isHeld()) {
            return;
        }
        wifiLock.release();
        log("Wifi unlocked");
    }

    private void log(String txt) {
        if (PRINT_LOG) {
            Log.d(TAG, txt);
        }
    }

}
