/*
 * Singleton that sets system-bar appearance and window-inset handling for activities. It colors
 * the decor view background, chooses light or dark bar icons, turns on edge-to-edge, and hides or
 * shows the system bars. Its inset listeners pad the decor view by the system-bar insets. It
 * implements ThemeChangeListener to get theme colors such as getBackgroundColor. In
 * setWindowInsetsWithKeyboard it lets the current navigation fragment take the insets when that
 * fragment implements WindowInsetsHandler.
 */
package com.vc.gui.logic;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.prilavel.media.R;
import com.vc.gui.activities.LoginActivity;
import com.vc.model.VCEngine;

import java.util.List;

import androidx.activity.EdgeToEdge;
import androidx.activity.ComponentActivity;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.activity.SystemBarStyle;

public class SystemUiController implements ThemeChangeListener {
	private static SystemUiController INSTANCE;

	private SystemUiController() {

	}

	/**
	 * Created lazily on the first call and reused after that.
	 */
	public static SystemUiController getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SystemUiController();
		}
		return INSTANCE;
	}

	/**
	 * color is a color resource id, which getColor resolves through the application context; it is
	 * not a color int.
	 */
	public void coloredSystemUi(Activity activity, int color) {
		if (activity != null) {
			Window window = activity.getWindow();
			View rootView = window.getDecorView();
			rootView.setBackgroundColor(getColor(color));
			// Passing false to both appearance calls keeps the bar icons light, whatever color was
			// given.
			WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootView);
			// Status Bar Text
			controller.setAppearanceLightStatusBars(false);
			// Navigation Bar Text
			controller.setAppearanceLightNavigationBars(false);
		}
	}

	public void enableEdgeToEdge(ComponentActivity activity) {
		// Uses the same transparent style for the status and navigation bars, so content draws
		// behind both.
		SystemBarStyle systemBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT);
		EdgeToEdge.enable(activity, systemBarStyle, systemBarStyle);
	}

	public void forceApplyInsets(Activity activity) {
		if (activity == null) return;

		View root = activity.getWindow().getDecorView();
		// Asks the framework to dispatch insets again, which re-runs any listener installed by the
		// methods below.
		root.requestApplyInsets();
	}

	public void hideSystemUI(Activity activity) {
		if (activity == null) return;

		Window window = activity.getWindow();
		View rootView = window.getDecorView();
		WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootView);
		controller.hide(WindowInsetsCompat.Type.systemBars());
		// Hidden bars come back for a short time when the user swipes from an edge.
		controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
	}

	public void setBottomNavWindowInsets(View bottomNav) {
		if (bottomNav == null) return;
		// Returning CONSUMED stops insets from reaching this view and its children, so the bottom
		// navigation adds no padding of its own.
		ViewCompat.setOnApplyWindowInsetsListener(bottomNav, (v, insets) -> WindowInsetsCompat.CONSUMED);
	}

	@Deprecated
	public void setLoginSystemUi(Activity activity, boolean isPairing) {
		if (activity instanceof LoginActivity) {
			Window window = activity.getWindow();
			View rootView = window.getDecorView();
			if (isPairing) {
				rootView.setBackgroundColor(getColor(R.color.tv_color_primary_dark));
			} else {
				rootView.setBackgroundResource(R.drawable.ic_authorization_server);
			}
			WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootView);
			// Status Bar Text
			controller.setAppearanceLightStatusBars(false);
			// Navigation Bar Text
			controller.setAppearanceLightNavigationBars(false);
		}
	}

	public void setSystemUiColor(Activity activity) {
		if (activity != null) {
			Window window = activity.getWindow();
			View rootView = window.getDecorView();
			rootView.setBackgroundColor(getBackgroundColor());
			WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootView);
			// Status Bar Text
			controller.setAppearanceLightStatusBars(ThemeHelper.isLightTheme(true));
			// Navigation Bar Text
			controller.setAppearanceLightNavigationBars(ThemeHelper.isLightTheme(true));
		}
	}

	public void setWindowInsets(Activity activity) {
		if (activity == null) return;

		// Padding the decor view by the system-bar insets and then consuming them keeps child
		// views from applying the same insets a second time.
		ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), (view, windowInsets) -> {
			// system bars inset types
			Insets insets = windowInsets.getInsets(519);
			view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return WindowInsetsCompat.CONSUMED;
		});
	}

	public void setWindowInsetsWithKeyboard(Activity activity) {
		if (activity == null) return;

		View rootView = activity.getWindow().getDecorView();
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
			// system bars inset types
			Insets systemBars = insets.getInsets(519);
			// keyboard inset type
			Insets imeInsets = insets.getInsets(8);
			// When a fragment has handled the insets, only the system-bar bottom is used.
			// Otherwise the larger of the bar and keyboard insets keeps content above the
			// keyboard: bar 48 and keyboard 800 gives 800, and with the keyboard hidden (0) it
			// gives 48.
			int bottomPadding = handleFragmentInsets(activity, insets) ?
					systemBars.bottom :
					Math.max(systemBars.bottom, imeInsets.bottom);
			view.setPadding(systemBars.left,
					systemBars.top,
					systemBars.right,
					bottomPadding);
			// Unlike setWindowInsets, the insets are passed on unconsumed, so child views still
			// receive them.
			return insets;
		});
		// Triggers a pass at once so the new padding applies without waiting for the next inset
		// change.
		rootView.requestApplyInsets();
	}

	public void showSystemUI(Activity activity) {
		if (activity == null) return;

		Window window = activity.getWindow();
		View rootView = window.getDecorView();
		WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootView);
		controller.show(WindowInsetsCompat.Type.systemBars());
	}

	private int getColor(int colorId) {
		return VCEngine.appInfo().getAppCtx().getColor(colorId);
	}

	/**
	 * Returns true only when the last child fragment of the primary navigation fragment implements
	 * WindowInsetsHandler and has been given the insets; any other case returns false, including a
	 * non-AppCompatActivity, null insets or no fragments.
	 */
	private boolean handleFragmentInsets(Activity activity, WindowInsetsCompat insets) {
		if (activity instanceof AppCompatActivity && insets != null) {
			AppCompatActivity fragmentActivity = (AppCompatActivity) activity;
			Fragment navHostFragment = fragmentActivity.getSupportFragmentManager().getPrimaryNavigationFragment();
			if (navHostFragment == null) return false;
			List<Fragment> navFragments = navHostFragment.getChildFragmentManager().getFragments();
			if (navFragments.isEmpty()) return false;
			// The last fragment in the list is treated as the visible destination.
			int index = navFragments.size() - 1;
			if (index < 0) return false;

			Fragment fragment = navFragments.get(index);
			if (fragment instanceof WindowInsetsHandler) {
				((WindowInsetsHandler) fragment).onWindowInsetsApplied(insets);
				return true;
			}
		}
		return false;
	}
}
