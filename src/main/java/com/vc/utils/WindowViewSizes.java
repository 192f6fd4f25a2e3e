/*
 * Reads size information for one window. The top and bottom bar heights come from the
 * system-window insets of its decor view. Width and height in pixels come from the metrics of the
 * window manager's default display.
 */
package com.vc.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

public class WindowViewSizes {

    private final Window window;

    public WindowViewSizes(@NonNull Window window) {
        this.window = window;
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }

    public int getBottomBarHeight() {
        View rootDecorView = window.getDecorView();

        // getRootWindowInsets yields no insets until the decor view is attached, so call these
        // methods once the window is shown.
        WindowInsets insets = rootDecorView.getRootWindowInsets();
        return insets.getSystemWindowInsetBottom();
    }

    public int getTopStatusBarHeight() {
        View rootDecorView = window.getDecorView();

        WindowInsets insets = rootDecorView.getRootWindowInsets();
        return insets.getSystemWindowInsetTop();
    }

    public int getWindowWidth() {
        // A fresh DisplayMetrics is filled on each call, so the value follows the current display
        // state.
        return getDisplayMetrics().widthPixels;
    }

    public int getWindowHeight() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
