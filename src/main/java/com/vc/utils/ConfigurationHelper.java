/*
 * Static helpers that read device and UI configuration: locale and carrier codes for logging,
 * orientation, layout direction, screen brightness, and whether the device counts as a TV, tablet
 * or video bar. The TV answer is computed once and kept in static fields that both isAndroidTvMode
 * overloads share. forceAndroidTvMode can set that answer directly, and isTV may change the app
 * theme as a side effect.
 */
package com.vc.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.Locale;

public class ConfigurationHelper {

    private static final String LANGUAGE = "language:";
    private static final String FONT_SCALE = "font scale:";
    private static final String COUNTRY = "country:";
    private static final String MCC = "mcc:";
    private static final String MNC = "mnc:";

    private static final char SPACE = ' ';

    /**
     * Stays true until the first isAndroidTvMode call or forceAndroidTvMode. After that,
     * isAndroidTv is returned without calling isTV again, so later UI mode changes are not picked
     * up.
     */
    private static boolean isFirstAndroidTvCheck = true;
    private static boolean isAndroidTv;

    public static boolean checkIsTabletExcludingTV(Context context) {
        return !isTV(context) && DeviceInfo.isTabletDevice();
    }

    public static String getConfigurationInfo(Context context) {
        StringBuilder build = new StringBuilder();
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.locale;

        // Produces one space-separated line, e.g. "language:en country:US mcc:0 mnc:0 font
        // scale:1.0". Configuration reports mcc and mnc as 0 when they are undefined.
        build.append(LANGUAGE).append(locale.getLanguage()).append(SPACE)
                .append(COUNTRY).append(locale.getCountry()).append(SPACE)
                .append(MCC).append(configuration.mcc).append(SPACE)
                .append(MNC).append(configuration.mnc).append(SPACE)
                .append(FONT_SCALE).append(configuration.fontScale)
        ;

        return build.toString();
    }

    public static int getOrientation() {
        return App.appInfo().getAppCtx().getResources().getConfiguration().orientation;
    }

    /**
     Получение текущей яркости экрана
     @param context context
     @return яркость экрана. Если ошибка, то 0
     */
    public static float getScreenBrightness(Activity context) {
        float result = 0;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            result = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException ex) {
            AppLogger.printStackTraceI(ex);
        }
        return result;
    }

    public static float getScreenBrightnessChange(Activity context) {
        float result = 0;
        Window window = context.getWindow();
        WindowManager.LayoutParams windowManagerLayoutParams = window.getAttributes();
        // Reads the window's own brightness override rather than the system setting. Android keeps
        // a negative value here when the window does not override brightness, and 0 to 1
        // otherwise.
        result = windowManagerLayoutParams.screenBrightness;
        return result;
    }

    public static boolean isAndroidTvMode() {
        if (isFirstAndroidTvCheck) {
            isAndroidTv = isTV(VCEngine.appInfo().getAppCtx());
            isFirstAndroidTvCheck = false;
        }
        return isAndroidTv;
    }

    public static boolean isAndroidTvMode(Context context) {
        if (isFirstAndroidTvCheck) {
            isAndroidTv = isTV(context);
            isFirstAndroidTvCheck = false;
        }
        return isAndroidTv;
    }

    public static boolean isRTLLayoutDirection() {
        return VCEngine.appInfo().getAppCtx().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A developer preset that forces TV mode wins over the real UI mode. In that case, if the
        // default theme is active, changeAppTheme(false) is called before returning true, so every
        // call can touch preferences.
        boolean result = VCEngine.getDevPreset().USE_TV_MODE;
        if (result) {
            if (result == PreferencesManager.isDefaultAppTheme()) {
                PreferencesManager.changeAppTheme(!result);
            }
            return result;
        } else {
            return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        }
    }

    public static boolean isTablet(Context context) {

        // Masks the size bits of screenLayout. The size constants rise from small to xlarge, so
        // both large and xlarge screens count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isVideoBar() {
        // True when PackageHelper reports its launcher installed and set as default, or when
        // DeviceInfo matches the specific device model.
        return PackageHelper.isPrilaVelLauncherInstalledAndDefault() || DeviceInfo.IsVideoBarPrilaVel025();

    }

    public static void forceAndroidTvMode(boolean isAndroid) {
        // Sets the cached answer and marks the check done, so neither isAndroidTvMode overload
        // calls isTV afterwards.
        ConfigurationHelper.isAndroidTv = isAndroid;
        isFirstAndroidTvCheck = false;
    }
}
