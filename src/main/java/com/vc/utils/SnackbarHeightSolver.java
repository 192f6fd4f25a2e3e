/*
 * Estimates the navigation bar size by comparing the default display's usable size with its real
 * size, using the application context. If the real screen is wider, the bar is on the right, and
 * the result is (width gap, usable height). If it is taller, the bar is at the bottom, and the
 * result is (usable width, height gap). Otherwise the result is (0, 0).
 */
package com.vc.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.vc.model.VCEngine;

public class SnackbarHeightSolver {

    private static Point getAppUsableScreenSize(Context context) {
        Point size = new Point();
        Display display = getDefaultDisplay(context);
        // Without a window manager the point stays (0, 0), and getNavigationBarSize then finds no
        // gap.
        if (display != null) {
            display.getSize(size);
        }
        return size;
    }

    private static Display getDefaultDisplay(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        return wm.getDefaultDisplay();
    }

    public static Point getNavigationBarSize(){
        Context context= VCEngine.appInfo().getAppCtx();
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            // The width is checked first, so a gap on the right wins even when the heights also
            // differ.
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            // Example: usable 1080x2160 and real 1080x2280 give (1080, 120).
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    private static Point getRealScreenSize(Context context) {
        Point size = new Point();

        Display display = getDefaultDisplay(context);
        if (display != null) {
            display.getRealSize(size);
        }

        return size;
    }
}
