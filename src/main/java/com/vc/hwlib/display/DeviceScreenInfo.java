/*
 * Each method reads the app context's resources or the default display at call time, and nothing
 * is cached. getFullInfo pairs the resource metrics with the real display size.
 * getDisplayOrientation combines a display's rotation with the configuration's orientation to name
 * the current orientation, and OrientationToAngle maps such a value back to an angle.
 */
package com.vc.hwlib.display;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.vc.model.VCEngine;

/**
 * The screen's size, density and orientation. Orientations are ActivityInfo.SCREEN_ORIENTATION_*
 * values, SCREEN_ORIENTATION_NOSENSOR (5) when the rotation is unknown.
 */
public final class DeviceScreenInfo {

    /** The screen as the engine's device properties report it. */
    public static final class DisplayInfo {
        public final String displaySize;
        public final String displayRealSize;
        public final int densityDpi;
        public final String displayFullInfo;
        public final int realWidthPixels;
        public final int realHeightPixels;

        DisplayInfo(DisplayMetrics metrics, Point realSize) {
            // The resource metrics can be smaller than the real size, which also counts the system
            // bars.
            displaySize = metrics.widthPixels + "x" + metrics.heightPixels;
            displayRealSize = realSize.x + "x" + realSize.y;
            densityDpi = metrics.densityDpi;
            realWidthPixels = realSize.x;
            realHeightPixels = realSize.y;
            displayFullInfo = metrics.toString();
        }
    }

    private DeviceScreenInfo() {
    }

    private static Context appCtx() {
        return VCEngine.appInfo().getAppCtx();
    }

    private static Display defaultDisplay() {
        return ((WindowManager) appCtx().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return appCtx().getResources().getDisplayMetrics();
    }

    /** The whole screen in pixels, system bars included. */
    @SuppressWarnings("deprecation")
    public static Point getRialSize() {
        Point size = new Point();
        defaultDisplay().getRealSize(size);
        return size;
    }

    public static DisplayInfo getFullInfo() {
        return new DisplayInfo(getDisplayMetrics(), getRialSize());
    }

    public static boolean isSmallScreen(int widthDp) {
        // The test is strictly less: a smallest width of 600 dp with widthDp 600 is not small.
        return appCtx().getResources().getConfiguration().smallestScreenWidthDp < widthDp;
    }

    public static int getDisplayOrientation(Resources resources, Display display) {
        int rotation = display.getRotation();
        int orientation = resources.getConfiguration().orientation;
        boolean upright = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
        // True when the device's natural orientation is portrait. A phone at ROTATION_90 in a
        // landscape configuration gives false == false, which is true; a device at ROTATION_0 in
        // landscape gives true == false, which is false.
        boolean naturalPortrait = upright == (orientation == Configuration.ORIENTATION_PORTRAIT);
        switch (rotation) {
            case Surface.ROTATION_0:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_90:
                // Rotated 90 degrees, a natural-portrait device is in landscape and a
                // natural-landscape one is in portrait.
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_180:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                // ROTATION_270 on a phone gives reverse landscape, which OrientationToAngle turns
                // into 270.
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            default:
                // Reached only for a rotation outside the four Surface constants.
                return ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        }
    }

    /** A screen orientation as the clockwise angle from portrait. */
    public static int OrientationToAngle(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return 90;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                return 180;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                return 270;
            // Portrait, NOSENSOR and every other value map to 0.
            default:
                return 0;
        }
    }
}
