/*
 * A ListPreference subclass with no added behavior, whose distinct type
 * RingtoneListPreferenceDialog casts to.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class RingtoneListPreference extends ListPreference
{
	public RingtoneListPreference(Context context)
	{
		super(context);
	}

	public RingtoneListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
