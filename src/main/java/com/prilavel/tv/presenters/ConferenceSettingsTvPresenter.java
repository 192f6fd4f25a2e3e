/*
 * Singleton presenter that connects the TV in-conference settings screen to stored settings and
 * the conference engine. A caller first supplies the PreferenceScreen and a change listener, then
 * calls configurePreferences. That method finds each preference by its resource key, fills in
 * values and summaries, and registers this object as the change listener. onPreferenceChange then
 * branches on the changed key. It saves new values through PreferencesManager, copies some of them
 * into the default SharedPreferences under main-menu keys, and pushes them to the engine. EventBus
 * handlers rebuild the audio device list or refresh the selected audio pair, and camera labels
 * built during configuration are read again when the user picks a camera.
 */
package com.prilavel.tv.presenters;

import android.content.SharedPreferences;
import android.util.Pair;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.gui.fragments.ConferenceSettingsTvFragment;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.EventAudioDeviceListChanged;
import com.vc.intent.EventAudioPairChanged;
import com.vc.events.EventAudioPairSelected;
import com.vc.gui.fragments.settings.SettingsHoneycomb;
import com.vc.gui.logic.preference.AudioDevicePrefListPresenter;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class ConferenceSettingsTvPresenter implements Preference.OnPreferenceChangeListener {

    private static final String TAG = ConferenceSettingsTvPresenter.class.getSimpleName();

    private final PreferencesManager preferencesManager = PreferencesManager.getInstance();

    /**
     * Created lazily by getInstance and shared by every caller, so the screen and listener set by
     * one caller are the ones all others see.
     */
    private static ConferenceSettingsTvPresenter sInstance = null;

    private CheckBoxPreference noiseSuppressionPref;
    private CheckBoxPreference showMyVideoInLayoutPref;
    private ListPreference echoCancellationPreference;
    private OnSettingsChangeListener onSettingsChangeListener;
    private ConferenceSettingsTvFragment.PrefFragment preferenceFragment;
    private ListPreference cameraInfoListPreference;
    private ListPreference audioDevicePreference;
    private ListPreference externalCameraTurnAngle;
    private PreferenceScreen preferenceScreen;
    /**
     * When true, the next camera list setup selects the last camera entry instead of the saved
     * index. It is set when no cameras exist or when the chosen camera's label holds the "none"
     * text.
     */
    private boolean hasVideoTransferRestricted;
    private boolean hasAudioMuted;
    /**
     * Camera labels by list position, filled by configureCamerasInfoListPreference;
     * onPreferenceChange indexes it with the chosen entry value, so configuration must run before
     * any camera change.
     */
    private CharSequence[] camerasInfoEntries;

    private ConferenceSettingsTvPresenter() {

    }

    public static ConferenceSettingsTvPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new ConferenceSettingsTvPresenter();
        }

        return sInstance;
    }

    /**
     * Needs setPreferenceScreen called first. Every step sits inside the turn-angle check, so if
     * the screen lacks that preference, no other preference on it is set up or gets this listener.
     */
    public void configurePreferences(final ArrayList<VideoDevice> videoDevices, int savedCameraIndex) {
        externalCameraTurnAngle = (ListPreference) preferenceScreen.findPreference(getExternalCameraTurnAnglePrefString());
        if (externalCameraTurnAngle != null) {
            final CharSequence entryTurnAngle = externalCameraTurnAngle.getEntry();

            externalCameraTurnAngle.setSummary(entryTurnAngle);
            externalCameraTurnAngle.setOnPreferenceChangeListener(this);
            // The entry label itself is parsed, so it must be a numeric string or parseInt throws;
            // a missing entry counts as 0.
            SettingsHoneycomb.externalCameraAngleInt = Integer.parseInt(entryTurnAngle == null ? "0" : entryTurnAngle.toString());
            echoCancellationPreference = (ListPreference) preferenceScreen.findPreference(getEchoCancellationPreference());

            setupEchoCancellationPref();

            cameraInfoListPreference = (ListPreference) preferenceScreen.findPreference(getCameraInfoPreference());

            // If the camera list cannot be set up with an IllegalArgumentException, the listener
            // is told the camera is gone and the camera list is removed from the advanced video
            // category. This path needs a non-null listener.
            try {
                configureCamerasInfoListPreference(videoDevices, savedCameraIndex);
                cameraInfoListPreference.setOnPreferenceChangeListener(this);
            } catch (IllegalArgumentException e) {
                onSettingsChangeListener.onCameraDisconnected();

                PreferenceCategory advancedVideoCategory = (PreferenceCategory) preferenceScreen.findPreference(App.getAppContext().getString(R.string.pr_category_key_pref_conf_settings_advanced_video));
                if (advancedVideoCategory != null) {
                    if (cameraInfoListPreference != null) {
                        advancedVideoCategory.removePreference(cameraInfoListPreference);
                    }
                }
            }

            setAudioPreference();

            // These checkboxes may be absent from the screen, so each listener is registered only
            // when its preference is found.
            showMyVideoInLayoutPref = (CheckBoxPreference) preferenceScreen.findPreference(keyShowMyVideoInLayout());
            if (showMyVideoInLayoutPref != null) {
                showMyVideoInLayoutPref.setOnPreferenceChangeListener(this);
            }

            noiseSuppressionPref = (CheckBoxPreference) preferenceScreen.findPreference(keyNoiseSuppressionPreference());
            if (noiseSuppressionPref != null) {
                noiseSuppressionPref.setOnPreferenceChangeListener(this);
            }
        }
    }

    /**
     * Echo cancellation preference must already be found. The stored value doubles as an index
     * into the entries: a stored "2" shows entries[2] as the summary. A non-numeric value throws
     * NumberFormatException, and one past the last entry throws ArrayIndexOutOfBoundsException.
     */
    private void setupEchoCancellationPref() {
        final String defaultPrefValue = "0";

        // Reads the main-menu echo key, not this screen's key. onPreferenceChange writes changes
        // back to that same key, so both screens share one stored value.
        String echoCancellationPrefValue = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString(
                App.getAppContext().getString(R.string.pr_list_echocancellation_setting),
                defaultPrefValue
        );

        echoCancellationPreference.setValue(echoCancellationPrefValue);

        CharSequence[] entries = echoCancellationPreference.getEntries();
        int intDefaultPrefValue = Integer.parseInt(echoCancellationPrefValue);

        echoCancellationPreference.setSummary(entries[intDefaultPrefValue]);
        echoCancellationPreference.setOnPreferenceChangeListener(this);
    }

    private String keyNoiseSuppressionPreference(){
        return App.getAppContext().getResources().getString(R.string.pr_key_noise_suppression);
    }

    private String keyShowMyVideoInLayout() {
        return App.getAppContext().getString(R.string.pr_cb_key_show_my_video_in_layout_conf);
    }

    private String getCameraInfoPreference() {
        return App.getAppContext().getResources().getString(R.string.pr_list_available_cameras_list);
    }

    private String getEchoCancellationPreference() {
        return  App.getAppContext().getResources().getString(R.string.pr_list_tv_conference_echocancellation_setting);
    }

    private String getAudioDevicePreference() {
        return App.getAppContext().getResources().getString(R.string.pr_list_available_audio_device_list);
    }

    private String getExternalCameraTurnAnglePrefString() {
        return App.getAppContext().getResources().getString(R.string.pr_list_key_external_camera_turn_angle_conf_setting);
    }

    /**
     * With no devices, restricted mode is turned on, the "none" summary is shown, the list is made
     * unselectable, and it returns early. In that case camerasInfoEntries keeps whatever an
     * earlier call built.
     */
    private void configureCamerasInfoListPreference(ArrayList<VideoDevice> videoDevices, int savedCameraIndex) {
        int camerasSize = videoDevices.size();

        if (camerasSize == 0) {
            setVideoTransferRestrictionMode(true);
            setDefaultEntry(cameraInfoListPreference);

            return;
        } else {
            cameraInfoListPreference.setSelectable(true);
        }

        CharSequence[] entryValues = new CharSequence[camerasSize];
        camerasInfoEntries = new CharSequence[camerasSize];

        // Entry values are positions as strings ("0", "1", ...), so a chosen value maps straight
        // back to an index into videoDevices and camerasInfoEntries.
        for (int index = 0; index < camerasSize; index++) {
            VideoDevice device = videoDevices.get(index);
            CharSequence summary = device.toString();

            camerasInfoEntries[index] = summary;
            entryValues[index] = String.valueOf(index);
        }

        cameraInfoListPreference.setEntries(camerasInfoEntries);
        cameraInfoListPreference.setEntryValues(entryValues);

        // Example with 3 cameras: in restricted mode index 2 is chosen. Otherwise a saved index of
        // 1 stays 1, while 5 or -1 falls back to 0.
        int indexToBeInstalled;
        if (hasVideoTransferRestricted) {
            indexToBeInstalled = camerasInfoEntries.length - 1;
        } else {
            indexToBeInstalled = savedCameraIndex < 0 || savedCameraIndex >= camerasInfoEntries.length ? 0 : savedCameraIndex;
        }

        cameraInfoListPreference.setSummary(camerasInfoEntries[indexToBeInstalled]);
        cameraInfoListPreference.setValue(String.valueOf(indexToBeInstalled));
    }

    /**
     * Builds two parallel arrays: UUID strings as entries and descriptions as entry values. It
     * also refills the given map from UUID to description. A descriptor that throws is logged and
     * leaves null at its position.
     */
    private static Pair<CharSequence[], CharSequence[]> getEntries(List<AudioDeviceDescriptor> audioDevices, HashMap<String,String> keyValuesToAudioDevices){
        int size= audioDevices.size();

        CharSequence[] entries = new CharSequence[size];
        CharSequence[] entryValues = new CharSequence[size];

        keyValuesToAudioDevices.clear();

        int i = 0;
        for (AudioDeviceDescriptor audioDeviceDescriptor : audioDevices) {
            try {
                String key = audioDeviceDescriptor.getUUID().toString();
                String value = audioDeviceDescriptor.getDescription();

                entries[i] = key;
                entryValues[i]= value;

                keyValuesToAudioDevices.put(key,value);
            } catch (Exception e){
                AppLogger.e(TAG, e.getMessage());
            }

            // Incremented outside the try so each array slot stays aligned with its descriptor
            // even after a failure.
            i++;
        }

        return Pair.create(entries, entryValues);
    }

    /**
     * Uses the audio pairs' current value and hands the list building to
     * AudioDevicePrefListPresenter, along with whatever preference the lookup returns.
     */
    private void setAudioPreference() {

        List<AudioDevicePair> audioPairs = PrilavelAudioManager.INSTANCE.getAudioPairs().getValue();

        audioDevicePreference = (ListPreference) preferenceScreen.findPreference(getAudioDevicePreference());

        AudioDevicePrefListPresenter.setAudioPairsPreferenceList(audioDevicePreference,audioPairs);
    }

    private void setDefaultEntry(ListPreference preference) {
        preference.setSummary(App.getAppContext().getResources().getString(R.string.pr_device_item_none));
        preference.setSelectable(false);
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread, unlike the MAIN-mode
     * handler for selected pairs.
     */
    @Subscribe
    public void onEventMainThread(EventAudioDeviceListChanged eventAudioDeviceListChanged) {
        setAudioPreference();
    }

    /**
     * Looks the preference up again and skips the update if the screen lacks it.
     */
    private void updateAudioPreference(AudioDevicePair audioDevicePair) {
        audioDevicePreference = (ListPreference) preferenceScreen.findPreference(getAudioDevicePreference());

        if( audioDevicePreference != null)
            AudioDevicePrefListPresenter.updateAudioDevicePrefState(audioDevicePreference,audioDevicePair);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAudioPairSelected event) {

        updateAudioPreference(event.Pair);
    }

    @Subscribe
    public void onEventMainThread(EventAudioPairChanged event){

        updateAudioPreference(event.pair);
    }

    /**
     * Returning true lets the Preference store the new value itself. Returning false rejects that,
     * for branches that already applied the value with setValue or setChecked.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        String prefKey = preference.getKey();

        if (prefKey.equalsIgnoreCase(getCameraInfoPreference())) {

            // The current value is tested with contains, so any current value that includes the
            // new index string is treated as the same camera and accepted unchanged.
            if(cameraInfoListPreference.getValue().contains(newValue.toString())) return true; //selection the same camera

            String newCamIndex = newValue.toString();
            int camParameter = Integer.parseInt(newCamIndex);
            cameraInfoListPreference.setValue(newCamIndex);
            cameraInfoListPreference.setSummary(camerasInfoEntries[camParameter]);

            // Picking an entry whose label contains the "none" text only turns on restricted mode.
            // Any other entry switches the engine to that camera index as a user change and saves
            // the index.
            if( cameraInfoListPreference.getSummary() != null &&
                    cameraInfoListPreference.getSummary().toString().contains(App.getAppContext().getResources().getString(R.string.pr_device_item_none))) {
                setVideoTransferRestrictionMode(true);

                return true;
            } else {
                VideoDeviceManager.Instance().SwitchToCamera(camParameter, DeviceConfig.DeviceChangingCause.USER);

                preferencesManager.setSavedCameraIndex(camParameter);
                return false;
            }

        } else if (prefKey.equalsIgnoreCase(getExternalCameraTurnAnglePrefString())) {
            // The chosen value is applied first so getEntry returns its label. That label is
            // parsed into the shared angle field; if there is no entry, the field keeps its
            // previous number, and that number is what gets saved below.
            String newExtCamAngle = newValue.toString();

            externalCameraTurnAngle.setValue(newExtCamAngle);
            if( externalCameraTurnAngle.getEntry() != null) {
                externalCameraTurnAngle.setSummary(externalCameraTurnAngle.getEntry().toString());
                SettingsHoneycomb.externalCameraAngleInt = Integer.parseInt(externalCameraTurnAngle.getEntry().toString());
            }

            // Mirrors the raw value to the main-menu turn-angle key so the other settings screen
            // shows the same choice.
            syncValueWithMainMenuPrefs(App.getAppContext().getResources().getString(R.string.pr_list_key_external_camera_turn_angle), newExtCamAngle);

            preferencesManager.specifyExternalCameraTurnAngle(SettingsHoneycomb.externalCameraAngleInt);

            return true;
        } else if (prefKey.equalsIgnoreCase(getEchoCancellationPreference())) {
            // The value string is the engine's mode number and is saved as an int. It is then
            // copied to the same main-menu key that setupEchoCancellationPref reads.
            String newEchoCancellationStrValue = newValue.toString();
            int newEchoCancellationIntVallue = Integer.parseInt(newEchoCancellationStrValue);

            preferencesManager.setEchoCancellerMode(newEchoCancellationIntVallue);

            echoCancellationPreference.setValue(newEchoCancellationStrValue);

            CharSequence summary = echoCancellationPreference.getEntry();

            echoCancellationPreference.setSummary(summary);

            syncValueWithMainMenuPrefs(App.getAppContext().getResources().getString(R.string.pr_list_echocancellation_setting), newEchoCancellationStrValue);

            return true;
        } else if (prefKey.equals(keyShowMyVideoInLayout())) {
            // The new value arrives as a Boolean for checkbox preferences. The setting is saved,
            // shown on the checkbox, sent to the engine, and the listener is told. Control then
            // falls through to return false.
            Boolean isHideCell = (Boolean) newValue;

            preferencesManager.setShowMyVideoInLayout(isHideCell);
            showMyVideoInLayoutPref.setChecked(isHideCell);
            VCEngine.getManagers().getAppLogic().getJniManager().SetConfSelfviewInLayout(isHideCell);

            onSettingsChangeListener.onSelfviewChanged();

        } else  if (prefKey.equals(keyNoiseSuppressionPreference())){
            // Same steps as self-view, except no listener callback is made.
            Boolean isEnableNoiseSuppression = (Boolean) newValue;

            preferencesManager.setNoiseSuppression(isEnableNoiseSuppression);
            noiseSuppressionPref.setChecked(isEnableNoiseSuppression);
            VCEngine.getManagers().getAppLogic().getJniManager().EnableEnhancedNoiseSuppression(isEnableNoiseSuppression);

        }

        // Reached by the self-view and noise suppression branches and by unmatched keys.
        return false;
    }

    public void setPreferenceFragment(ConferenceSettingsTvFragment.PrefFragment preferenceFragment) {
        this.preferenceFragment = preferenceFragment;
    }

    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        this.preferenceScreen = preferenceScreen;
    }

    /**
     * apply updates the in-memory SharedPreferences at once and writes to disk in the background.
     */
    private void syncValueWithMainMenuPrefs(String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setOnSettingsChangeListener(OnSettingsChangeListener onSettingsChangeListener) {
        this.onSettingsChangeListener = onSettingsChangeListener;
    }

    /**
     * Clears whatever listener is set, whatever argument is passed. The camera-failure path and
     * self-view changes need a listener set again before they run.
     */
    public void remoteOnSettingsChangeListener(OnSettingsChangeListener listener) {
        if( onSettingsChangeListener != null){
            onSettingsChangeListener = null;
        }
    }

    /**
     * Read only by the next camera list setup; nothing in this class sets it back to false.
     */
    public void setVideoTransferRestrictionMode(boolean hasRestricted) {
        hasVideoTransferRestricted = hasRestricted;
    }

    public void setAudioMuteState(boolean hasMuted) {
        hasAudioMuted = hasMuted;
    }

    /**
     * Within this class only onSelfviewChanged and onCameraDisconnected are ever called.
     */
    public interface OnSettingsChangeListener {
        void onMuteAudio(boolean isMuted);

        void onCameraSwitched(int resultParameter);

        void onSelfviewChanged();

        void onCameraDisconnected();
    }
}
