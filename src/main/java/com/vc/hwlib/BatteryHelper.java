/*
 * Keeps the latest battery broadcast snapshot and switches the native video engine between a
 * low-performance profile and default bandwidth settings. Each battery intent is fed to update. It
 * replaces the stored BatteryState when the intent has extras, latches a low-battery flag on
 * ACTION_BATTERY_LOW, and then decides whether to enter or leave low mode. lowMode and batteryLow
 * are static, so every instance shares the mode, while each instance keeps its own snapshot in an
 * AtomicReference. The configure, start and stop hooks do nothing.
 */
package com.vc.hwlib;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.vc.interfaces.IBatteryHelper;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.JniManagerProvider;

public class BatteryHelper implements IBatteryHelper {

    private static final boolean PRINT_LOG = false;

    private static boolean lowMode;
    /**
     * Set by ACTION_BATTERY_LOW and cleared only when update leaves low mode.
     */
    private static boolean batteryLow;

    private static final String TAG = "BatteryHelper";

    /**
     * Starts at DEFAULT_STATE (good health, USB power) and is only ever replaced with new
     * snapshots, so getState never returns null.
     */
    private final AtomicReference<BatteryState> mState = new AtomicReference<BatteryState>(
            BatteryState.DEFAULT_STATE);

    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {

    }

    @Override
    public void stopManager() {

    }

    @Override
    public BatteryState getState() {
        return mState.get();
    }

    private IPreferenceHolder getPreferenceHolder() {
        return VCEngine.getManagers().getData().getPreferenceHolder();
    }

    // Switches to low performance mode on a low battery or bad health,
    // and back once the device is charging with good health.
    @Override
    public void update(Intent intent) {

        final Bundle extras = intent.getExtras();
        // An intent without extras keeps the previous snapshot, and the checks below reuse it.
        if (extras != null) {
            mState.set(new BatteryState(extras));
        }

        boolean BATTERY_PLUGGED_AC = BatteryState.getPlugged(mState.get()) == BatteryManager.BATTERY_PLUGGED_AC;
        boolean BATTERY_PLUGGED_USB = BatteryState.getPlugged(mState.get()) == BatteryManager.BATTERY_PLUGGED_USB;
        boolean BATTERY_HEALTH_GOOD = BatteryState.getHealth(mState.get()) == BatteryManager.BATTERY_HEALTH_GOOD;
        boolean BATTERY_STATUS_CHARGING = BATTERY_PLUGGED_AC || BATTERY_PLUGGED_USB;
        // Read from batteryLow before this intent's action is examined, so a low-battery intent
        // cannot count as charging-after-warning in the same call.
        boolean BATTERY_WARNING_CHARGING = BATTERY_HEALTH_GOOD && BATTERY_STATUS_CHARGING && batteryLow;

        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            batteryLow = true;
        }

        // Low mode is entered on bad health or a pending low-battery warning; it is left only when
        // health is good and the device is on AC or USB.
        if (BATTERY_HEALTH_GOOD && (!batteryLow || BATTERY_WARNING_CHARGING)) {
            // Example: health good, on AC, batteryLow true gives warning-charging, so low mode is
            // left and batteryLow reset. Health good, on battery, batteryLow true fails the outer
            // test and enters low mode. Health good, on battery, batteryLow false leaves an active
            // low mode unchanged.
            if (BATTERY_WARNING_CHARGING || (BATTERY_STATUS_CHARGING && lowMode)) {
                AppLogger.e(TAG, "BATTERY_HEALTH_GOOD" + " , " + "BATTERY_STATUS_CHARGING");

                // batteryLow is cleared only here, together with leaving low mode, so a warning
                // that arrives while charging with low mode already off stays latched.
                if (lowMode) {
                    switchLowPerfomanceMode(false);
                    batteryLow = false;
                }
            }
        } else {
            // Reached for any health other than good, including UNKNOWN when the extra is missing,
            // or when a low-battery warning is pending without AC or USB power.
            AppLogger.e(TAG, "!BATTERY_HEALTH_GOOD" + " , " + "ACTION_BATTERY_LOW = " + batteryLow);

            // The guard keeps repeated broadcasts from resending the low-performance parameters.
            if (!lowMode) {
                switchLowPerfomanceMode(true);
            }
        }

    }

    /**
     * Records the mode and pushes video parameters to the native manager. The on branch passes
     * fixed values. The off branch passes the preference holder's default input and output
     * bandwidth in the positions where the on branch puts its fixed values.
     */
    private void switchLowPerfomanceMode(boolean on) {

        if (on) {
            lowMode = true;
            AppLogger.e(TAG, "switchLowPerfomanceMode on");
            VCEngine.getManagers().getAppLogic().getJniManager().SetVideoParams(true, 0, 0, 0, 0,
                    15, 15, 384, 384, 0, 0, 0, 0);
        } else {
            lowMode = false;
            JniManagerProvider.getInstance().SetVideoParams(
                    false, 0, 0, 0, 0, 0, 0,
                    getPreferenceHolder().getDefaultBandwidthInput(),
                    getPreferenceHolder().getDefaultBandwidthOutput(),
                    0, 0, 0, 0);
            AppLogger.e(TAG, "switchLowPerfomanceMode off");
        }

    }

    @Override
    public boolean isLowMode() {
        return lowMode;
    }

    @Override
    protected void finalize() throws Throwable {
        // Finalize logging is skipped for store release builds.
        if (!VCEngine.getConfig().isPlayMarketRelease) {
            AppLogger.i(TAG, "Finalize");
        }
        super.finalize();
    }

    /**
     * Immutable snapshot of one battery broadcast's extras; DEFAULT_STATE is used until a
     * broadcast arrives.
     */
    public static final class BatteryState {

        private static final boolean DEFAULT_BATTERY_PRESENT = true;
        private static final String DEFAULT_TECHNOLOGY = "Li-ion";

        /**
         * Fallback for any integer extra missing from the bundle.
         */
        private static final int UNKNOWN = -1;
        private static final int DEFAULT_LEVEL = 100;
        private static final int DEFAULT_SCALE = 100;
        /**
         * Temperature is held in tenths of a degree, as getTemperature shows: 300 reads as 30.
         */
        private static final int DEFAULT_TEMPERATURE = 300;
        private static final int DEFAULT_VOLTAGE = 5000;

        public static final BatteryState DEFAULT_STATE = new BatteryState();

        private final int mHealth;
        private final int mIconSmall;
        private final int mLevel;
        private final int mPlugged;
        private final boolean mPresent;
        private final int mScale;
        private final int mStatus;
        private final String mTechnology;
        private final int mTemperature;
        private final int mVoltage;


        /**
         * Package-level accessors that update in the outer class reads.
         */
        static int getHealth(BatteryState state) {
            return state.mHealth;
        }

        static int getPlugged(BatteryState state) {
            return state.mPlugged;
        }

        public BatteryState() {
            mHealth = BatteryManager.BATTERY_HEALTH_GOOD;
            mIconSmall = UNKNOWN;
            mLevel = DEFAULT_LEVEL;
            mPlugged = BatteryManager.BATTERY_PLUGGED_USB;
            mPresent = DEFAULT_BATTERY_PRESENT;
            mScale = DEFAULT_SCALE;
            mStatus = BatteryManager.BATTERY_STATUS_FULL;
            mTechnology = DEFAULT_TECHNOLOGY;
            mTemperature = DEFAULT_TEMPERATURE;
            mVoltage = DEFAULT_VOLTAGE;
        }

        public BatteryState(Bundle extras) {
            mHealth = extras.getInt(BatteryManager.EXTRA_HEALTH, UNKNOWN);
            mIconSmall = extras.getInt(BatteryManager.EXTRA_ICON_SMALL, UNKNOWN);
            mLevel = extras.getInt(BatteryManager.EXTRA_LEVEL, UNKNOWN);
            mPlugged = extras.getInt(BatteryManager.EXTRA_PLUGGED, UNKNOWN);
            // A missing present extra reads as false, unlike the int fields, which fall back to
            // UNKNOWN.
            mPresent = extras.getBoolean(BatteryManager.EXTRA_PRESENT);
            mScale = extras.getInt(BatteryManager.EXTRA_SCALE, UNKNOWN);
            mStatus = extras.getInt(BatteryManager.EXTRA_STATUS, UNKNOWN);
            // Null when the bundle has no technology extra.
            mTechnology = extras.getString(BatteryManager.EXTRA_TECHNOLOGY);
            mTemperature = extras.getInt(BatteryManager.EXTRA_TEMPERATURE, UNKNOWN);
            mVoltage = extras.getInt(BatteryManager.EXTRA_VOLTAGE, UNKNOWN);
        }

        public int batteryPercentage() {
            // Level as a share of scale, truncated by the int cast: level 2 of scale 3 gives
            // 66.67, returned as 66. If both are UNKNOWN, -100 / -1 gives 100.
            return (int) ((100.f * mLevel) / mScale);
        }

        public boolean isCharging() {
            // A full battery also counts as charging.
            return mStatus == BatteryManager.BATTERY_STATUS_CHARGING
                    || mStatus == BatteryManager.BATTERY_STATUS_FULL;
        }

        public int getTemperature() {
            // Whole degrees from tenths, truncated toward zero: 305 gives 30.
            return mTemperature / 10;
        }

        @Override
        public String toString() {
            // Prints the raw field values, so missing extras show as -1 and a missing technology
            // shows as null.
            final StringBuilder sb = new StringBuilder("BatteryState [health=");
            sb.append(mHealth).append(", iconSmall=").append(mIconSmall).append(", level=")
                    .append(mLevel).append(", plugged=").append(mPlugged).append(", present=")
                    .append(mPresent).append(", scale=").append(mScale).append(", status=")
                    .append(mStatus).append(", technology=").append(mTechnology)
                    .append(", temperature=").append(mTemperature).append(", voltage=")
                    .append(mVoltage).append("]");
            return sb.toString();
        }
    }
}
