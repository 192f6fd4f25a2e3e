/*
 * Reports screen sizes in pixels: the navigation-bar height and the usable window height and
 * width. Each method picks one of two paths: on Android R and above it reads WindowMetrics and
 * window insets, and below R it falls back to the older Display size and DisplayMetrics calls.
 * getDisplay returns the default display through DisplayManager. The methods share no state, so
 * they can be called in any order.
 */
package com.vc.gui.logic;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.vc.utils.convertvalues.MeasurementsHelper;

public class ScreenValueGetter {

	public static int getBottomNavHeight(WindowManager windowManager) {
		int pos = 0;
		// The R-and-above path reads the navigation-bar inset directly, while older releases must
		// infer the height from display sizes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
			WindowInsets insets = metrics.getWindowInsets();
			Insets navbar = insets.getInsets(WindowInsets.Type.navigationBars());
			// On R and above, the navigation-bar height is read from the navbar insets through the
			// bottom value.
			pos = navbar.bottom;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			Display displayView = windowManager.getDefaultDisplay();

			Point realPoint = new Point();
			Point pointFinal = new Point();
			displayView.getRealSize(realPoint);
			displayView.getSize(pointFinal);
			// Below R the real size covers the whole panel and getSize only the app area, so their
			// gap, less dpToPx(24), is taken as the bar height. For example, with real 2340, app
			// 2200 and dpToPx(24) returning 72, the result is 2340 - 2200 - 72 = 68. When the gap
			// is zero the method returns 0.
			if (realPoint.y > pointFinal.y) {
				pos += realPoint.y - pointFinal.y - MeasurementsHelper.dpToPx(24);
				return pos;
			}
		}
		return pos;
	}

	public static Display getDisplay(Context context) {
		DisplayManager mDisplayManager =
				(DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
		return mDisplayManager.getDisplay(Display.DEFAULT_DISPLAY);
	}

	public static int getScreenHeight(WindowManager windowManager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
			WindowInsets windowInsets = metrics.getWindowInsets();
			// Ignoring visibility subtracts the system-bar insets even while the bars are hidden,
			// so the result does not change when the bars are toggled; for example, bounds 2400
			// with top 80 and bottom 120 gives 2200.
			Insets insets = windowInsets.getInsetsIgnoringVisibility(
					WindowInsets.Type.systemBars());
			return metrics.getBounds().height() -
					insets.top -
					insets.bottom;
		} else {
			// Below R no insets are subtracted here; the value is whatever heightPixels from the
			// default display's getMetrics reports.
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager
					.getDefaultDisplay()
					.getMetrics(metrics);
			return metrics.heightPixels;
		}
	}

	public static int getScreenWidth(WindowManager windowManager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
			WindowInsets windowInsets = metrics.getWindowInsets();
			// Mirrors getScreenHeight on the horizontal axis, subtracting the left and right
			// system-bar insets.
			Insets insets = windowInsets.getInsetsIgnoringVisibility(
					WindowInsets.Type.systemBars());
			return metrics.getBounds().width() -
					insets.left -
					insets.right;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager
					.getDefaultDisplay()
					.getMetrics(metrics);
			return metrics.widthPixels;
		}
	}
}
