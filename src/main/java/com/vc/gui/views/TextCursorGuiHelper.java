/*
 * Static helpers that tint the text cursor of an EditText or a TextInputLayout with one color.
 * Both do nothing below Android 10 (API 29), where the cursor drawable cannot be read or set.
 */
package com.vc.gui.views;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

public class TextCursorGuiHelper
{
	public static void setCursorColor(@NonNull EditText editText, @ColorInt int color)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			Drawable drawable = editText.getTextCursorDrawable();
			if (drawable != null)
			{
				// Mutating first keeps the tint from reaching other views that share this
				// drawable's state.
				drawable = drawable.mutate();
				drawable.clearColorFilter();
				// A GradientDrawable gets the color as its fill; every drawable then gets full
				// opacity and a SRC_ATOP filter that paints the color over its visible pixels.
				if (drawable instanceof GradientDrawable)
				{
					((GradientDrawable) drawable).setColor(color);
				}
				drawable.setAlpha(255);
				drawable = drawable.mutate();
				drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
				// Setting the drawable back is what applies the changed copy to the cursor.
				editText.setTextCursorDrawable(drawable);
			}
		}
	}

	public static void setCursorColor(@NonNull TextInputLayout textInputLayout, @ColorInt int color)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			// valueOf gives a single color used in every state.
			textInputLayout.setCursorColor(ColorStateList.valueOf(color));
		}
	}
}
