/*
 * Shows the TV settings screen on top of the shared SettingsHoneycomb preferences. After the
 * parent builds the hierarchy, onCreatePreferences applies a dark TV theme, removes categories and
 * entries the TV screen does not offer, and attaches click handlers for sending system logs and
 * logging out. The fragment closes itself through the NavigationCallback when a session is already
 * active at onCreate or onResume, and when a local logout event arrives. EventBus handlers on the
 * main thread push audio pair and camera list changes into preferences held by the parent class.
 */
package com.prilavel.tv.gui.fragments.detail_fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.gui.sidebar.NavigationCallback;
import com.prilavel.tv.gui.sidebar.NavigationContract;
import com.vc.intent.EventAudioPairChanged;
import com.vc.events.EventAudioPairSelected;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventVideoDeviceList;
import com.vc.gui.fragments.settings.SettingsHoneycomb;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.session_manager.instances.SessionInfo;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class TvSettingsFragment extends SettingsHoneycomb implements NavigationContract {

    /**
     * Set by hideSettings and read by getPreferenceCategory, so hideSettings must run before any
     * category lookup.
     */
    private PreferenceScreen preferenceScreen;

    /**
     * Supplied by the hosting navigation; while it is null, every close request in this fragment
     * is skipped.
     */
    private NavigationCallback navigationCallback;

    /**
     * Each lookup may return null when its key is absent from the built screen, and then that
     * handler is simply not attached.
     */
    private void additionalConfiguration() {
        Preference sendSystemLogs = getPreferenceScreen().findPreference(App.getAppContext().getString(R.string.pr_key_send_system_logs));
        if (sendSystemLogs != null) {
            sendSystemLogs.setOnPreferenceClickListener(this::handleSendSystemLogsClick);
        }
        Preference logOut = getPreferenceScreen()
                .findPreference(App.getAppContext().getString(R.string.pr_category_key_pref_config_advanced_log_out));
        if (logOut != null) {
            logOut.setOnPreferenceClickListener(this::handleLogOutClick);
        }
    }

    /**
     * Closes only when a session is active and a callback is set. If the callback arrives after
     * onCreate, that first check is missed and the next chance is onResume.
     */
    private void closeFragmentByConferenceState() {
        if (SessionInfo.isActive() && navigationCallback != null) {
            navigationCallback.closeFragment();
        }
    }

    private PreferenceCategory getPreferenceCategory(int resource) {
        return (PreferenceCategory) preferenceScreen.findPreference(getResources().getString(resource));
    }

    private void hideSettings() {
        preferenceScreen = getPreferenceScreen();

        preferenceScreen.removePreference(getPreferenceCategory(R.string.pr_category_key_pref_contact_list_types));
        preferenceScreen.removePreference(getPreferenceCategory(R.string.pr_category_key_pref_use_sensors));

        PreferenceGroup preferenceCategory = getPreferenceCategory(R.string.pr_category_key_pref_calls);
        // Found by searching the whole screen but removed from the calls category, so the entry is
        // dropped from inside that group.
        Preference      listPreference     = preferenceScreen.findPreference(getResources().getString(R.string.pr_list_key_allow_show_video_policy));
        if (listPreference != null) {
            preferenceCategory.removePreference(listPreference);
        }

        CheckBoxPreference checkBoxPreference =
                (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.pr_cb_key_autorun_app));
        // The autorun checkbox is removed only when it exists and the DeviceInfo hardware check
        // returns true.
        if (checkBoxPreference != null && DeviceInfo.isMinrray()) {
            preferenceScreen.removePreference(checkBoxPreference);
        }
    }

    private boolean handleSendSystemLogsClick(Preference preference) {
        sh.saveSystemLogs();
        // Returning false reports the click as not consumed, so the preference's default click
        // handling still runs.
        return false;
    }

    private boolean handleLogOutClick(Preference preference) {
        sh.onLogOutButtonClick();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeFragmentByConferenceState();
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // The order matters: entries are removed only after the parent has created the hierarchy,
        // and handlers are attached to what remains.
        requireActivity().setTheme(R.style.TVAppThemePreferenceDark);
        hideSettings();
        additionalConfiguration();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAudioPairChanged event) {
        // mAudioGroup is inherited and may not exist yet; without it the update is skipped instead
        // of being applied to a missing group.
        if (mAudioGroup == null) {
            return;
        }
        updateAudioPreference(event.pair);
    }

    @Override
    public void onResume() {
        super.onResume();
        closeFragmentByConferenceState();
    }

    @Override
    public void setNavigationCallback(NavigationCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    /**
     * Sticky, so the latest camera list posted before registration is delivered at once, filling
     * the camera preference with its current index.
     */
    @Override
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVideoDeviceList event) {
        setCameraListPreference(event.DeviceList, event.CurrentIndex);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAudioPairSelected event) {
        if (mAudioGroup == null) {
            return;
        }
        updateAudioPreference(event.Pair);
    }

    /**
     * Sticky, so a logout posted before this fragment subscribed still closes it once it
     * subscribes.
     */
    @Override
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLocalLogout event) {
        if (navigationCallback != null) {
            navigationCallback.closeFragment();
        }
    }
}
