package com.vc.gui.logic.preference;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.prilavel.media.R;
import com.prilavel.tv.utils.TvUtils;
import com.vc.model.ActivitySwitcher;
import com.vc.model.IntentStarter;
import com.vc.data.preference.PreferencesManager;
import com.vc.model.VCEngine;

import java.util.function.Supplier;

/**
 * Logic shared by the settings screens: the keys of the hardware codec switches, the app status
 * switch, and the conference codec switch kept in step with the stored preferences while a screen is shown.
 */
public class SettingsHelper implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Supplier<? extends FragmentActivity> activitySupplier;
    private PreferenceFragmentCompat fragment;
    private PreferenceScreen preferenceScreen;

    public SettingsHelper(Supplier<? extends FragmentActivity> activitySupplier, PreferenceFragmentCompat fragment) {
        this.activitySupplier = activitySupplier;
        this.fragment = fragment;
    }

    private static String key(int id) {
        return VCEngine.appInfo().getAppCtx().getString(id);
    }

    public String useHardwareEncoded_VP8() {
        return key(R.string.pr_cd_key_use_hardware_encoded_VP8);
    }

    public String useHardwareEncoded_H264() {
        return key(R.string.pr_cd_key_use_hardware_encoded_h264);
    }

    public String useHardwareDecoded_VP8() {
        return key(R.string.pr_cd_key_use_hardware_decoded_VP8);
    }

    public String useHardwareDecoded_H264() {
        return key(R.string.pr_cd_key_use_hardware_decoded_h264);
    }

    public String useHWEncoderInConference() {
        return key(R.string.pr_key_use_codec_in_conf);
    }

    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        this.preferenceScreen = preferenceScreen;
    }

    public void initPrefsAdvanced(PreferenceScreen screen) {
        setPreferenceScreen(screen);
        updateInfoPreference();
    }

    public void initPrefsCalls(PreferenceScreen screen) {
        initPrefsAdvanced(screen);
    }

    public void initTv(PreferenceScreen screen) {
        initPrefsAdvanced(screen);
    }

    /** The app status switch shows the stored flag; turning it shows or hides the app state notification. */
    public void initAppStatusPref(PreferenceScreen screen) {
        Preference pref = screen.findPreference(key(R.string.pr_cb_key_show_notifications_status));
        if (!(pref instanceof TwoStatePreference)) {
            return;
        }
        ((TwoStatePreference) pref).setChecked(PreferencesManager.getInstance().isShowAppStatus());
        pref.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean show = Boolean.TRUE.equals(newValue);
            PreferencesManager.getInstance().putShowAppStatusFlag(show);
            if (show) {
                VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
            } else {
                VCEngine.getManagers().getData().getNotificationsStorage().stopAppStateNotify();
            }
            return true;
        });
    }

    /** The conference codec switch can only be turned while H.264 hardware encoding is on. */
    public void updateInfoPreference() {
        Preference pref = preferenceScreen == null ? null : preferenceScreen.findPreference(useHWEncoderInConference());
        if (pref != null) {
            pref.setEnabled(PreferencesManager.getInstance().isUseHardwareEncoded_H264());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
        if (fragment != null && fragment.isAdded() && activitySupplier.get() != null) {
            updateInfoPreference();
        }
    }

    /**
     * The "send system logs" item: the logs are collected into an archive in the background, then
     * offered to be sent.
     */
    public void saveSystemLogs() {
        new CollectLogsTask((logFilePath, status) -> IntentStarter.sendLogs(activitySupplier.get(), logFilePath, status))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The "log out" item: logs out and starts the splash screen in a fresh task, as the TV profile
     * screen's log out does.
     */
    public void onLogOutButtonClick() {
        FragmentActivity activity = activitySupplier.get();
        TvUtils.onLogout(true);
        Intent intent = new Intent(activity, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public void unbind() {
        preferenceScreen = null;
        fragment = null;
    }
}
