/*
 * Runs the client's startup sequence in a fixed order. It ensures a UUID and version record in
 * preferences, then loads the native library between two crash-state writes, and exits the process
 * if that load fails. On success it picks a storage path for native code, creates and starts the
 * managers, checks library and build version codes, and saves native build info. It then registers
 * the system, network, power and screen listeners and applies preferences. m_appState moves from
 * NONE to STARTING and reaches NORMAL only at the end of start. Until start has created them,
 * getManagers returns null.
 */
package com.vc.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.prilavel.media.R;
import com.vc.data.enums.AppState;
import com.vc.data.preference.CrashInfoPreferencesManager;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventBadLibsVersion;
import com.vc.events.EventUpdateFormOrder;
import com.vc.events.system.EventNetworkChanged;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.InfoHub;
import com.vc.interfaces.SimpleBroadcastReceiver;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.receivers.PowerReceiver;
import com.vc.receivers.RunTimeReceiver;
import com.vc.receivers.ScreenStateReceiver;
import com.vc.security.ManagersStorage;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.PackageHelper;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.log.AppLogger;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class AppStatesExecutor {

    private static final String TAG = AppStatesExecutor.class.getSimpleName();
    private static final boolean PRINT_LOG = true;
    /**
     * These three receivers are created with the executor but only registered during start.
     */
    private final SimpleBroadcastReceiver mSystemBroadcastReceiver = RunTimeReceiver.newInstance();
    private final PowerReceiver mPowerReceiver = new PowerReceiver();
    private final ScreenStateReceiver mScreenStateReceiver = new ScreenStateReceiver();
    private ManagersStorage m_managersStorage;
    /**
     * Volatile so that threads other than the one running start see the STARTING and NORMAL writes
     * through getAppState.
     */
    private volatile AppState m_appState = AppState.NONE;
    @SuppressLint("MissingPermission")
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AppLogger.i(TAG, "Network available: " + network);
            EventBus.getDefault().post(new EventNetworkChanged(true, network));
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);

            AppLogger.i(TAG, "Network lost: " + network);
            EventBus.getDefault().post(new EventNetworkChanged(false, network));
        }
    };


    /**
     * A registration failure is logged and swallowed so startup still reaches NORMAL; the screen
     * receiver is skipped if the power receiver throws.
     */
    private void initPowerReceiver(Context appCtx) {
        try {
            appCtx.registerReceiver(mPowerReceiver, PowerReceiver.getIntentFilter());
            appCtx.registerReceiver(mScreenStateReceiver, ScreenStateReceiver.getIntentFilter());
        } catch (Exception e) {
            if (PRINT_LOG) AppLogger.i(TAG, e.getMessage());
        }
    }

    private void uuidToPM(PreferencesManager preferencesManager) {
        preferencesManager.putUUID(UUID.randomUUID().toString());
    }

    public ManagersStorage getManagers() {
        return m_managersStorage;
    }

    public AppState getAppState() {
        return m_appState;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        m_appState = AppState.STARTING;
        Context appCtx = VCEngine.appInfo().getAppCtx();
        final PreferencesManager preferencesManager = PreferencesManager.getInstance();

        String previousLaunchVersionName = preferencesManager.getPreviousLaunchVersionName();

        VCEngine.instance().initDeviceInfo();

        String currentVersion = PackageHelper.getVersionName(appCtx, true);

        // A UUID is generated only when none is stored, so the same value survives later launches.
        if (preferencesManager.getUUID() == null) {
            uuidToPM(preferencesManager);
        }

        // Calls equals on the stored name, so that name must not be null here; a mismatch records
        // the new name and sets the version-changed flag.
        if (!previousLaunchVersionName.equals(currentVersion)) {
            preferencesManager.putPreviousLaunchVersionName(currentVersion);
            preferencesManager.putAppVersionChanged(true);
        }

        //load libs with saved state for abi crash detection
        CrashInfoPreferencesManager crashInfoHelper = new CrashInfoPreferencesManager(appCtx);
        // If the process dies inside loadNativeLibrary, the false write below never runs, and the
        // saved true state is left for the next launch to find.
        crashInfoHelper.possibleAbiIncompatibilityStateChecking(true);

        String errMsg = JniMethods.loadNativeLibrary(DeviceInfo.isNeonCPU());

        crashInfoHelper.possibleAbiIncompatibilityStateChecking(false);

        // A non-null return is an error message; null means the library loaded.
        if (errMsg != null) {
            if (PRINT_LOG) AppLogger.i(TAG, errMsg);
            // Clears the saved native version so crash info does not describe a library that
            // failed to load.
            crashInfoHelper.putCrashReportNativeVersionName("");
            EventBus.getDefault().post(new EventUpdateFormOrder());
            AppLogger.e(TAG, "Failed to load native library");
            StringBuilder msg = new StringBuilder();
            msg.append(VCEngine.appInfo().getAppCtx().getString(R.string.lib_load_error));
            msg.append("\nBuild version: ").append(InfoHub.getVersion());
            msg.append("\nSupported abi: ").append(String.join(", ", Build.SUPPORTED_ABIS));
            Toast.makeText(VCEngine.appInfo().getAppCtx(), msg, Toast.LENGTH_LONG).show();
            // Blocks for about five seconds before exiting: with 1000 ms sleeps, the loop checks
            // at roughly 0, 1000, 2000, 3000 and 4000 ms elapsed, and it ends once elapsed time
            // passes 4500. An interrupt exits at once.
            final long start = System.currentTimeMillis();
            while (System.currentTimeMillis() <= start + 1500 * 3) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException exc) {
                    System.exit(0);
                }
            }
            System.exit(0);
            return;
        }

        String extPath = null;
        // Uses the app directory on mounted, non-emulated external storage; emulated, unmounted or
        // null-directory cases fall back to internal files.
        if (!Environment.isExternalStorageEmulated() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File extDir = appCtx.getExternalFilesDir(null);
            if (extDir != null) {
                extPath = extDir.getAbsolutePath();
            }
        }

        // If external storage is not available then use internal storage
        String jniExtPath = (extPath == null ? AppFilesHelper.getAppFilesDirPath() : extPath).concat(File.separator);
        AppFilesHelper.setJniExternalStoragePath(jniExtPath);

        // Created only after the native library is loaded and the JNI storage path is set.
        m_managersStorage = new ManagersStorage();
        m_managersStorage.startManagers();

        JniMethodConvention jni = m_managersStorage.getAppLogic().getJniManager();
        int libsVersionCode = jni.GetVersionCode();
        final int buildVersionCode = PackageHelper.getVersionCode(appCtx);
        // Release builds post a sticky event, so subscribers that register later still receive it;
        // startup continues either way.
        if (libsVersionCode != buildVersionCode && !VCEngine.getConfig().isDebug) {
            AppLogger.e(TAG, "FATAL: Libs version code " + libsVersionCode + " vs build version " + buildVersionCode);
            EventBus.getDefault().postSticky(new EventBadLibsVersion());
        }

        String buildDate = InfoHub.getLibraryBuildDate();        // Save native build info for crash reports
        String build = jni.IsDebug() ? "debug" : "release";
        String neon = DeviceInfo.isNeonCPUStr();
        // Three newline-separated fields: library build date, "debug" or "release", and the NEON
        // string.
        String versionName = buildDate + '\n' + build + '\n' + neon;
        crashInfoHelper.putCrashReportNativeVersionName(versionName);

        AppLogger.i(TAG, "Client opened");

        mSystemBroadcastReceiver.register();
        ConnectivityManager cm = (ConnectivityManager) appCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Transport types in one request are alternatives, so the callback covers internet-capable
        // Wi-Fi, Ethernet or cellular networks.
        cm.registerNetworkCallback(new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build(), networkCallback);

        // Any non-default theme forces TV mode.
        if (!PreferencesManager.isDefaultAppTheme()) {
            ConfigurationHelper.forceAndroidTvMode(true);
        }
        SettingsHoneycomb.initValues(VCEngine.appInfo().getAppCtx(), preferencesManager);
        getManagers().getData().getPreferenceHolder().update(preferencesManager);
        getManagers().getAppLogic().getCodecManager().inquiryInstalledCodecList();

        initPowerReceiver(appCtx);
        // NORMAL is written only after every step above has run.
        m_appState = AppState.NORMAL;
    }
}
