/*
 * Formats string resources through the engine's application context, inserting the application
 * name, or its online-service or localized variant, as the first format argument.
 */
package com.vc.utils.txt;

import android.content.Context;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.PackageHelper;

/**
 * Formats string resources with the application name as the first argument.
 */
public class AppName {

    public static String format(boolean isOnline, int stringResId, Object... args) {
        Context app = VCEngine.appInfo().getAppCtx();

        int appNameResId = isOnline ? R.string.app_name_online_service : R.string.app_name;
        // Shifts the caller's arguments one place right so the app name is argument 1: args ("x",
        // 3) become [name, "x", 3], matched by %1$s, %2$s and %3$d in the resource.
        Object[] res = new Object[args.length + 1];
        res[0] = app.getString(appNameResId);
        for (int i = 0; i < args.length; i++) {
            res[i+1] = args[i];
        }
        return app.getString(stringResId, res);
    }

    public static String formatVersion() {
        Context app = VCEngine.appInfo().getAppCtx();
        // Fills the version resource with the version name PackageHelper returns for this context.
        return app.getString(R.string.videochat_android_client_version, PackageHelper.getVersionName(app, true));
    }

    public static String format(boolean isOnline, int stringResId) {
        Context app = VCEngine.appInfo().getAppCtx();
        int appNameResId = isOnline ? R.string.app_name_online_service : R.string.app_name;
        return app.getString(stringResId, app.getString(appNameResId));
    }

    public static String format(int stringResId, Object... formatArgs) {
        // Always uses the plain app name, never the online-service one.
        return format(false, stringResId, formatArgs);
    }

    public static String format(int stringResId) {
        Context app = VCEngine.appInfo().getAppCtx();
        return app.getString(stringResId, app.getString(R.string.app_name));
    }

    public static String getLocalizedAppName(int stringResId) {
        Context app = VCEngine.appInfo().getAppCtx();
        return app.getString(stringResId, app.getString(R.string.app_name_localized));
    }
}
