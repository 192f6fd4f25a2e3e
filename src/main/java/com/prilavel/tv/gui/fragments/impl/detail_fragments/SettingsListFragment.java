/*
 * Sets up the settings preference screen shown in the TV activity. When preferences are created,
 * it asks the host LeanBackActivity for camera and audio permissions, removes entries not offered
 * here, and then wires the send-logs and log-out clicks to the superclass object sh. EventBus
 * handlers on the main thread refresh the audio preference from audio pair events and the camera
 * list from video device list events. The onboarding constructor posts a headers visibility event
 * with false as soon as the fragment is built.
 */
package com.prilavel.tv.gui.fragments.impl.detail_fragments;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.vc.intent.EventAudioPairChanged;
import com.vc.events.EventAudioPairSelected;
import com.vc.events.EventChangeHeadersVisibility;
import com.vc.events.EventVideoDeviceList;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.gui.logic.preference.CompatFindPrefs;
import com.vc.hwlib.DeviceInfo;

import org.greenrobot.eventbus.ThreadMode;

public class SettingsListFragment extends SettingsHoneycomb.SettingsFragment {

    /**
     * Assigned in hideSettings and read by getPreferenceCategory, so that helper only works once
     * hideSettings has run.
     */
    private PreferenceScreen mPreferenceScreen;

    /**
     * Public no-argument constructor, which Android needs in order to recreate the fragment after
     * a configuration change or process restore.
     */
    public SettingsListFragment() {

    }

    public SettingsListFragment(boolean fromOnboarding) {
        this.fromOnboarding = fromOnboarding;
        if (fromOnboarding) {
            // Posted from the constructor, before the fragment is attached or created.
            EventBus.getDefault().post(new EventChangeHeadersVisibility(Boolean.FALSE));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        ((LeanBackActivity) requireActivity()).requestCameraAndAudioPermissions();
        hideSettings();
        additionalConfiguration();
    }

    private void additionalConfiguration() {
        CompatFindPrefs findPreference = CompatFindPrefs.getInstance(getPreferenceManager());

        findPreference.findPreference(App.getAppContext().getString(R.string.pr_key_send_system_logs))
                .setOnPreferenceClickListener(this::sendSystemLogs);

        findPreference.findPreference(App.getAppContext().getString(R.string.pr_category_key_pref_config_advanced_log_out))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        SettingsListFragment.this.sh.onLogOutButtonClick();
                        // Returning false reports the click as unhandled, so the preference's
                        // default click handling still runs. The same holds in sendSystemLogs.
                        return false;
                    }
                });
    }

    private PreferenceCategory getPreferenceCategory(int key) {
        return (PreferenceCategory) mPreferenceScreen.findPreference(getResources().getString(key));
    }

    private void hideSettings() {
        mPreferenceScreen = getPreferenceScreen();

        mPreferenceScreen.removePreference(getPreferenceCategory(R.string.pr_category_key_pref_contact_list_types));
        mPreferenceScreen.removePreference(getPreferenceCategory(R.string.pr_category_key_pref_use_sensors));

        // This entry is removed from the calls category, not from the root screen, because
        // removePreference only detaches direct children of the group it is called on.
        getPreferenceCategory(R.string.pr_category_key_pref_calls).removePreference(
                mPreferenceScreen.findPreference(getResources().getString(R.string.pr_list_key_allow_show_video_policy)));

        CheckBoxPreference prCbAutoRunApp = (CheckBoxPreference) CompatFindPrefs.getInstance(getPreferenceManager())
                .findPreference(getString(R.string.pr_cb_key_autorun_app));

        // The null check covers screens without the autorun checkbox. The checkbox is removed only
        // when DeviceInfo.isMinrray() returns true.
        if (prCbAutoRunApp != null && DeviceInfo.isMinrray())
            mPreferenceScreen.removePreference(prCbAutoRunApp);
    }

    private boolean sendSystemLogs(Preference preference) {
        sh.saveSystemLogs();
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAudioPairChanged event) {
        // Audio events that arrive while mAudioGroup is null are dropped, not applied.
        if (mAudioGroup == null)
            return;

        updateAudioPreference(event.pair);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAudioPairSelected event) {
        if (mAudioGroup == null)
            return;

        updateAudioPreference(event.Pair);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventVideoDeviceList event) {
        setCameraListPreference(event.DeviceList, event.CurrentIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
