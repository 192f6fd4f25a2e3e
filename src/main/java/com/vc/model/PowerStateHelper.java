/*
 * Reports to the native layer, through the app's JNI manager, whether the screen is on or off, and
 * stamps each report with milliseconds since boot. The holder class builds one shared instance the
 * first time getInstance is called. One overload reads the screen state from PowerManager, and the
 * other takes the state from its caller.
 */
package com.vc.model;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.prilavel.app.App;
import com.vc.interfaces.IPowerStateHelper;

public class PowerStateHelper implements IPowerStateHelper {

    /**
     * Fetched on first use by getPowerManager and reused after that.
     */
    private PowerManager mPowerManager;

    // lazily created shared instance
    private static class SingletonHolder {
        public final static IPowerStateHelper HOLDER_INSTANCE = new PowerStateHelper();
    }

    public static IPowerStateHelper getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    @Override
    public void updateScreenStateInfo() {
        PowerManager powerManager = getPowerManager();
        if (powerManager.isScreenOn()) {
            App.getManagers().getAppLogic().getJniManager().SetScreenOn(elapsedRealtime());
        } else {
            App.getManagers().getAppLogic().getJniManager().SetScreenOff(elapsedRealtime());
        }
    }

    private PowerManager getPowerManager() {
        if (mPowerManager == null) {
            mPowerManager = (PowerManager) App.getAppContext().getSystemService(Context.POWER_SERVICE);
        }
        return mPowerManager;
    }

    @Override
    public void updateScreenStateInfo(boolean fromBroadcast) {
        // True reports screen on and false reports screen off; PowerManager is not queried on this
        // path.
        if (fromBroadcast) {
            App.getManagers().getAppLogic().getJniManager().SetScreenOn(elapsedRealtime());
        } else {
            App.getManagers().getAppLogic().getJniManager().SetScreenOff(elapsedRealtime());
        }

    }

    /**
     * Counts time since boot, including deep sleep, so reports keep increasing even when the wall
     * clock is changed.
     */
    private long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

}
