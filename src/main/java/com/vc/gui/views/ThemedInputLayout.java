/*
 * TextInputLayout that recolors its hint after each layout pass: the idle hint uses the
 * secondaryText attribute under the dark theme and disabledText otherwise, and the focused hint
 * uses primary_1. Colors are resolved through getColorAttr; setTheme is also the
 * ThemeChangeListener callback, so a theme change is applied when it is called.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;

public class ThemedInputLayout extends TextInputLayout implements ThemeChangeListener
{
	public ThemedInputLayout(Context context)
	{
		super(context);
	}

	public ThemedInputLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ThemedInputLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Reapplied on every layout, so a theme switch shows on the next layout even without a
		// callback.
		setTheme();
	}

	@Override
	public void setTheme()
	{
		// One state entry, for the enabled state, is shared by both color lists.
		int[][] stateList = new int[][] { new int[] { android.R.attr.state_enabled } };
		// The current theme is compared with the enum constant by its name string.
		int[] disableColor = App.getThemeHelper().getTheme().equals(ThemeHelper.Themes.DARK.name()) ? new int[] { getColorAttr(R.attr.secondaryText) } : new int[] { getColorAttr(R.attr.disabledText) };
		int[] activeColor = new int[] { getColorAttr(R.attr.primary_1) };

		setDefaultHintTextColor(new ColorStateList(stateList, disableColor));
		setHintTextColor(new ColorStateList(stateList, activeColor));
	}
}
