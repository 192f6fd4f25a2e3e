/*
 * Collects device, OS, build and native-library facts for reporting, mixing Android system queries
 * with native methods. All public methods are static. The one private instance exists so that its
 * EventBus subscription can keep the latest video-manager state in a static field, which
 * getCurrentCamera reads. The instance is built during class initialisation and the subscription
 * is sticky, so the last posted state is delivered as soon as the class is first used. Rating
 * strings come from the native side, optionally after the native side picks a usable codec.
 */
package com.vc.hwlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.vc.events.EventVideoManagerState;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.crypto.KeystoreEncryptionManager;
import com.vc.utils.file.AppFilesHelper;

import java.lang.reflect.Field;

import unnamed.ServiceLocator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InfoHub {
    /**
     * Returned by FindOSName when no Build.VERSION_CODES constant matches the running API level.
     */
    private static final String UNKNOWN_ABI = "unknown";
    /**
     * Written only by the EventBus handler and read by getCurrentCamera; it stays null until a
     * state event arrives.
     */
    private static EventVideoManagerState s_LastVideoState = null;
    /**
     * Creating the instance when the class loads is what runs the EventBus registration in the
     * constructor.
     */
    @SuppressWarnings("unused")
    private static final InfoHub s_Instance = new InfoHub();

    /**
     * Registration on EventBus lets onEventVideoManageState update the static last state; finalize
     * undoes it.
     */
    private InfoHub() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void finalize() {
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("DiscouragedPrivateApi")
    private static String FindOSName() {
        // Scans the public constants of Build.VERSION_CODES and returns the name of the first one,
        // in reflection order, whose value equals SDK_INT; for example, API 33 yields TIRAMISU.
        final Field[] arrFields = Build.VERSION_CODES.class.getFields();
        for (Field f : arrFields) {
            try {
                // The fields are static, so getInt ignores the class passed as receiver; an
                // unreadable field is logged and skipped.
                if (f.getInt(Build.VERSION_CODES.class) == Build.VERSION.SDK_INT) {
                    return f.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return UNKNOWN_ABI;
    }

    public static String getBaseDirectory() {
        return AppFilesHelper.getAppFilesDirPath();
    }

    public static String getCurrentCamera() {
        // Either the state or its current device may be null, and both cases give an empty string
        // rather than null.
        if ((s_LastVideoState != null) && (s_LastVideoState.CurrentDevice != null)) {
            return s_LastVideoState.CurrentDevice.toString();
        }
        return "";
    }

    public static String getExtDirectory() {
        return AppFilesHelper.getJniExternalStorageDirPath();
    }

    public static String getFullDeviceName() {
        // Manufacturer, board and model joined by single spaces.
        return Build.MANUFACTURER + " " + Build.BOARD + " " + Build.MODEL;
    }

    public static native boolean codecEnabled(boolean asEncoder, int videoForm);

    public static native int codecInstances(boolean asEncoder, int videoForm);

    public static native boolean codecUsable(boolean asEncoder, int videoForm);

    public static String getFullVersion() {
        // Package version name followed by a space and the ABI reported by the native library.
        return getVersion() + " " + getLibraryAbi();
    }

    public static native String getLibraryAbi();

    public static native String getLibraryBuildDate();

    public static String getOSName() {
        final String s = Build.VERSION.BASE_OS;
        // A null or empty BASE_OS falls back to "Android " plus the matching version-code name,
        // e.g. "Android TIRAMISU".
        if ((s == null) || s.isEmpty()) {
            return "Android " + FindOSName();
        } else {
            return s;
        }
    }

    public static String getOSVersion() {
        final String s = Build.VERSION.RELEASE;
        // Example: an empty RELEASE on API 30 gives "Unknown (API 30)".
        if ((s == null) || s.isEmpty()) {
            return "Unknown (API " + Build.VERSION.SDK_INT + ')';
        } else {
            return s;
        }
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static String getSystemRating(boolean hasVideo, boolean asConference, boolean capabilityDetection) {
        // With capability detection off, -1 goes to the native rating call instead of a codec
        // chosen by getUsableCodecForCall.
        int codecId = -1;
        if (capabilityDetection) {
            codecId = getUsableCodecForCall(hasVideo, asConference);
        }
        return getRatingInfo(hasVideo, asConference, codecId);
    }

    public static String getSystemRatingForCall(boolean hasVideo, boolean capabilityDetection) {
        return getSystemRating(hasVideo, false, capabilityDetection);
    }

    public static String getSystemRatingForConference(boolean hasVideo, boolean capabilityDetection) {
        return getSystemRating(hasVideo, true, capabilityDetection);
    }
    private static native String getRatingInfo(boolean hasVideo, boolean asConference, int codecId);

    public static native String getServerInfo();

    public static native String getServerIP(boolean extended);

    public static long getTotalRAM() {
        // The ActivityManager comes from the service locator; totalMem is filled in by
        // getMemoryInfo and is in bytes.
        ActivityManager actManager = (ActivityManager) ServiceLocator.getService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.totalMem;
    }

    private static native int getUsableCodecForCall(boolean hasVideo, boolean asConference);

    public static long getTotalStorage() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSizeLong = statFs.getBlockSizeLong();
        // Total size of the data partition in bytes: 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000.
        return statFs.getBlockCountLong() * blockSizeLong;
    }

    public static String getUniqueID() {
        // Any exception, including one from a missing app context, gives an empty string instead
        // of propagating.
        try {
            return Settings.Secure.getString(
                    VCEngine.appInfo().getAppCtx().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersion() {
        try {
            Context appCtx = VCEngine.appInfo().getAppCtx();
            PackageInfo info = appCtx.getPackageManager().getPackageInfo(appCtx.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // If the package lookup throws, the numeric version code from the JNI manager is
            // returned as text in place of the version name.
            return Integer.toString(VCEngine.getManagers().getAppLogic().getJniManager().GetVersionCode());
        }
    }

    public static boolean isAndroidTV() {
        return ConfigurationHelper.isAndroidTvMode();
    }

    @SuppressWarnings("unused")
    public static String mess(String msg) {
        // A new KeystoreEncryptionManager is created on each call, and its encrypt result is
        // returned.
        KeystoreEncryptionManager encryptor = new KeystoreEncryptionManager();
        return encryptor.encrypt(msg);
    }

    public static native String possibleCodecs(boolean asEncoder);

    /**
     * Sticky means the state already posted before registration is delivered too, not only later
     * ones.
     */
    @Subscribe(sticky = true)
    public void onEventVideoManageState(EventVideoManagerState e) {
        s_LastVideoState = e;
    }
}
