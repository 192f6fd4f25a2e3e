/*
 * Builds the TV settings screen on top of the shared settings fragment. After the parent inflates
 * the preferences, it applies a dark theme, removes groups and items this screen leaves out, and
 * attaches click listeners to the system-logs and log-out entries. The two static methods let code
 * outside the class reach the private click handlers. Main-thread EventBus events refresh the
 * audio and camera preferences.
 */
package com.prilavel.tv.gui.fragments.detail_fragments;

import listeners.LogOutClickListener;
import listeners.SystemLogsClickListener;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.vc.intent.EventAudioPairChanged;
import com.vc.events.EventAudioPairSelected;
import com.vc.events.EventVideoDeviceList;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.hwlib.DeviceInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsListFragment extends SettingsHoneycomb.SettingsFragment
{
	private PreferenceScreen preferenceScreen;

	/**
	 * Static bridge that forwards to the private handler on the given fragment and returns its
	 * result, which is always false.
	 */
	public static boolean onSystemLogsPreferenceClick(SettingsListFragment settingsListFragment, Preference preference)
	{
		return settingsListFragment.handleSystemLogsClick(preference);
	}

	public static boolean onLogOutPreferenceClick(SettingsListFragment settingsListFragment, Preference preference)
	{
		return settingsListFragment.handleLogOutClick(preference);
	}

	private void additionalConfiguration()
	{
		// Each lookup is null-checked, so a layout without the entry just gets no listener.
		Preference sendSystemLogs = getPreferenceScreen().findPreference(App.getAppContext().getString(R.string.pr_key_send_system_logs));
		if (sendSystemLogs != null)
		{
			sendSystemLogs.setOnPreferenceClickListener(new SystemLogsClickListener(this, 0));
		}

		Preference logOutOn = getPreferenceScreen().findPreference(App.getAppContext().getString(R.string.pr_category_key_pref_config_advanced_log_out));
		if (logOutOn != null)
		{
			logOutOn.setOnPreferenceClickListener(new LogOutClickListener(this));
		}
	}

	/**
	 * Reads the preferenceScreen field, so it works only after hideSettings has assigned that
	 * field.
	 */
	private PreferenceCategory getPreferenceCategory(int stringResourceId)
	{
		return (PreferenceCategory) preferenceScreen.findPreference(getResources().getString(stringResourceId));
	}

	private void hideSettings()
	{
		// The field must be set before any getPreferenceCategory call below, because that helper
		// searches this field rather than calling getPreferenceScreen itself.
		preferenceScreen = getPreferenceScreen();
		preferenceScreen.removePreference(getPreferenceCategory(R.string.pr_category_key_pref_contact_list_types));
		preferenceScreen.removePreference(getPreferenceCategory(R.string.pr_category_key_pref_use_sensors));

		final PreferenceGroup calls = getPreferenceCategory(R.string.pr_category_key_pref_calls);
		final Preference showVideoList = preferenceScreen.findPreference(getResources().getString(R.string.pr_list_key_allow_show_video_policy));
		if (showVideoList != null)
		{
			calls.removePreference(showVideoList);
		}

		// The autorun checkbox is removed only when it exists and DeviceInfo.isMinrray() returns
		// true.
		CheckBoxPreference runAppOnStartPreference = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.pr_cb_key_autorun_app));
		if (runAppOnStartPreference != null && DeviceInfo.isMinrray())
		{
			preferenceScreen.removePreference(runAppOnStartPreference);
		}
	}
	/**
	 * Returning false reports the click as not consumed to the androidx preference framework.
	 */
	private boolean handleSystemLogsClick(Preference preference)
	{
		sh.saveSystemLogs();
		return false;
	}

	private boolean handleLogOutClick(Preference preference)
	{
		sh.onLogOutButtonClick();
		return false;
	}
    /**
     * Stores the flag in the inherited fromOnboarding field.
     */
    public SettingsListFragment(boolean onboarding){
        this.fromOnboarding = onboarding;
    }
	public SettingsListFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		// super must run first so the preference tree exists. hideSettings and
		// additionalConfiguration then search that tree for their keys.
		super.onCreatePreferences(savedInstanceState, rootKey);
		requireActivity().setTheme(R.style.TVAppThemePreferenceDark);
		hideSettings();
		additionalConfiguration();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAudioPairChanged event)
	{
		// Without an audio group there is no preference to update, so the event is dropped.
		if (mAudioGroup == null)
		{
			return;
		}

		updateAudioPreference(event.pair);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAudioPairSelected event)
	{
		if (mAudioGroup == null)
		{
			return;
		}

		updateAudioPreference(event.Pair);
	}

	/**
	 * Forwards the device list and the current index unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onEventMainThread(EventVideoDeviceList event)
	{
		setCameraListPreference(event.DeviceList, event.CurrentIndex);
	}

}
