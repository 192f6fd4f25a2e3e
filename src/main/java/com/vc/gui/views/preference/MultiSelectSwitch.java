/*
 * Adds an on/off switch to a multi-select preference for media auto-download. When the row is
 * bound, the switch's initial state is read from a static flag in
 * SettingsHoneycomb.SettingsFragment, chosen by the preference key. Toggling the switch restyles
 * the row and posts an EventMediaDownload carrying the new state. A change to the selection turns
 * the switch on if it was off, then forwards the change to the listener given through
 * setOnMediaPreferenceChangeListener. setEnable, setDisable and setTheme use views captured in
 * onBindViewHolder, so they work only after a bind.
 */
package com.vc.gui.views.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import androidx.core.graphics.ColorUtils;
import com.vc.events.EventMediaDownload;
import org.greenrobot.eventbus.EventBus;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.notification.util.Ext;
import com.vc.model.VCEngine;

public class MultiSelectSwitch extends MultiSelectSwitchPreference implements ThemeChangeListener, Preference.OnPreferenceChangeListener
{
	private PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
	/**
	 * Mirrors the switch's checked state, and decides which colors setTheme uses.
	 */
	boolean isEnable;
	private View switchEnable;
	private TextView title;
	private TextView summary;
	/**
	 * Must be set before the user changes the selection, because onPreferenceChange calls it
	 * unconditionally.
	 */
	private Preference.OnPreferenceChangeListener onPreferenceChangeListener;

	public MultiSelectSwitch(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		this.setOnPreferenceChangeListener(this);
	}

	@SuppressLint("RestrictedApi")
	public MultiSelectSwitch(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// This layout supplies the item_switch view that onBindViewHolder looks up.
		this.setWidgetLayoutResource(R.layout.multy_select_switch);
		this.setOnPreferenceChangeListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBindViewHolder(PreferenceViewHolder holder)
	{
		super.onBindViewHolder(holder);

		String key = getKey();
		switchEnable = holder.findViewById(R.id.item_switch);
		int paddingLeft = holder.itemView.getPaddingLeft();
		int paddingTop = holder.itemView.getPaddingTop();
		int paddingBottom = holder.itemView.getPaddingBottom();
		// The right padding is set to zero while the other three sides keep their values.
		holder.itemView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		holder.itemView.setLayoutParams(layoutParam);
		title = holder.itemView.findViewById(android.R.id.title);
		summary = holder.itemView.findViewById(android.R.id.summary);
		// These sizes are in scaled pixels, the unit setTextSize(float) uses.
		title.setTextSize(16);
		summary.setTextSize(14);
		switchEnable.setClickable(true);
		// The styling applied next by setEnable or setDisable overrides the track color set here.
		setTheme();
		// Any key other than the mobile-network or Wi-Fi keys falls through to the roaming flag.
		if (key.equals(Ext.getString(R.string.pref_media_download_mobile_network)))
		{
			isEnable = SettingsHoneycomb.SettingsFragment.isMobileDownloadEnable;
		}
		else if (key.equals(Ext.getString(R.string.pref_media_download_wifi)))
		{
			isEnable = SettingsHoneycomb.SettingsFragment.isWifiDownloadEnable;
		}
		else
		{
			isEnable = SettingsHoneycomb.SettingsFragment.isRoamingDownloadEnable;
		}
		((SwitchCompat) switchEnable).setChecked(isEnable);
		if (isEnable)
		{
			// Only the enabled branch makes the row clickable; the disabled branch leaves
			// clickability as it was.
			holder.itemView.setClickable(true);
			setEnable();
		}
		else
		{
			setDisable();
		}
		switchEnable.setOnClickListener(view -> handleSwitchClick(holder, view));
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// Choosing items while the switch is off turns it on here; this path posts no
		// EventMediaDownload.
		if (!isEnable)
		{
			setEnable();
			isEnable = true;
			((SwitchCompat) switchEnable).setChecked(isEnable);
		}
		onPreferenceChangeListener.onPreferenceChange(preference, newValue);
		// Returning true lets the new value be stored, whatever the forwarded listener returns.
		return true;
	}

	public void setOnMediaPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener)
	{
		this.onPreferenceChangeListener = onPreferenceChangeListener;
	}

	private void handleSwitchClick(PreferenceViewHolder holder, View view)
	{
		// The click has already toggled the switch, so its checked state is the new value.
		isEnable = ((SwitchCompat) switchEnable).isChecked();
		// The styling follows the new state of the switch.
		if (isEnable)
		{
			setEnable();
		}
		else
		{
			setDisable();
		}
		holder.itemView.setClickable(true);
		// Subscribers receive this preference and its new on/off state.
		EventBus.getDefault().post(new EventMediaDownload(this, isEnable));
	}

	private void setEnable()
	{
		// Restores the normal text colors and tints the track and thumb with the primary color.
		title.setTextColor(getPrimaryTextColor());
		summary.setTextColor(getSecondaryTextColor());
		((SwitchCompat)switchEnable).getTrackDrawable().setColorFilter(
			new PorterDuffColorFilter(
			getPrimaryColor(),
			android.graphics.PorterDuff.Mode.SRC_OUT)
		);
		((SwitchCompat)switchEnable).getThumbDrawable()
			.setColorFilter(
				new PorterDuffColorFilter(
					getPrimaryColor(),
					android.graphics.PorterDuff.Mode.SRC_IN)
			);
	}

	private void setDisable()
	{
		// Replaces the summary text with the disabled message and dims the switch; text colors are
		// left unchanged.
		summary.setText(getContext().getResources().getString(R.string.auto_download_disabled_str));
		((SwitchCompat)switchEnable).getTrackDrawable()
			.setColorFilter(new PorterDuffColorFilter(
				getColorAttr(R.attr.disabledIcon),
				android.graphics.PorterDuff.Mode.SRC_OUT)
			);
		((SwitchCompat)switchEnable).getThumbDrawable()
			.setColorFilter(
				new PorterDuffColorFilter(
					ColorUtils.compositeColors(getColorAttr(R.attr.disabledIcon), getBackgroundColor()),
					android.graphics.PorterDuff.Mode.SRC_IN)
			);
	}

	@Override
	public void setTheme()
	{
		// Colors the track by the current isEnable value but leaves the thumb tint unchanged.
		title.setTextColor(getPrimaryTextColor());
		summary.setTextColor(getSecondaryTextColor());
		((SwitchCompat)switchEnable).getTrackDrawable().setColorFilter(
			new PorterDuffColorFilter(
				isEnable ? getPrimaryColor() : getDisabledIconColor(),
				android.graphics.PorterDuff.Mode.SRC_OUT)
		);
	}
}
