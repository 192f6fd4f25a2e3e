package com.vc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.vc.model.VCEngine;

/**
 * Facts about this app's package and the packages beside it.
 */
public final class PackageHelper {

    /** The broadcast the app store answers (see DeviceInfo.requestOwnSN). */
    private static final String APP_STORE_SN_REQUEST = "com.prilavel.appstore.action_sn_request";

    private PackageHelper() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The version name; full gives it whole, otherwise only its first three dot-separated parts
     * (major.minor.patch). Empty when the package can't be read.
     */
    public static String getVersionName(Context context, boolean full) {
        PackageInfo info = packageInfo(context);
        String name = info == null || info.versionName == null ? "" : info.versionName;
        return full ? name : shortVersion(name);
    }

    static String shortVersion(String versionName) {
        String[] parts = versionName.split("\\.");
        if (parts.length <= 3) {
            return versionName;
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static boolean isConferendo(Context context) {
        return context.getPackageName().contains("conferendo");
    }

    /** Whether the default home screen is a launcher of this maker. */
    public static boolean isPrilaVelLauncherInstalledAndDefault() {
        Context context = VCEngine.appInfo().getAppCtx();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        String packageName = info.activityInfo.packageName;
        return packageName.startsWith("com.prilavel") && packageName.contains("launcher");
    }

    /** Whether an installed app store answers its serial-number request. */
    public static boolean isAppStoreInstalled() {
        Context context = VCEngine.appInfo().getAppCtx();
        return !context.getPackageManager().queryBroadcastReceivers(new Intent(APP_STORE_SN_REQUEST), 0).isEmpty();
    }
}
