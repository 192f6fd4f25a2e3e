/*
 * Base preference screen that holds shared settings logic for hardware codecs, history clearing,
 * the proximity sensor and anti-banding. initHwCodecPreferences prunes codec switches the device
 * cannot use, sets first-run defaults from the device preset, and attaches handlePreferenceChange.
 * That handler pushes each toggle into CodecState and PreferencesManager and keeps the conference
 * encoder switch in step with H.264 encoding. The history helpers ask for confirmation in a dialog
 * before clearing anything. Subclasses supply init and assign the category fields their screens
 * use.
 */
package com.vc.gui.fragments.abs;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.preference.SettingsHelper;
import com.vc.gui.views.preference.CustomSwitch;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.codec.CodecState;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.ClearChatHistoryTask;

/**
 * Fragment with {@code PreferenceScreen} as root. <br>
 * In add to base containt, also contents some common methods which used
 * by any logics of fragment or activity with {@code PreferenceScreen} as root item.
 */
public abstract class SettingsBaseFragment extends PreferenceFragmentCompat implements ThemeChangeListener {

    protected PreferencesManager pm = PreferencesManager.getInstance();
    /**
     * Gets the activity through a method reference, so the helper can be built during
     * construction, before the fragment is attached.
     */
    protected final SettingsHelper sh = new SettingsHelper(this::getActivity, this);

    protected PreferenceCategory mAudioGroup;
    /**
     * Not assigned in this class; initAntiBandingSettings removes from videoGroup, so it must be
     * set first.
     */
    protected PreferenceCategory videoGroup;

    /**
     * Set by initHwCodecPreferences and used by the change handler, so codec changes assume that
     * method has run.
     */
    private TwoStatePreference useCodecsInConferencesPref;

    protected int[] mAvailableAntiBandingParams;

    protected abstract void init();

    /**
     * Turning H.264 hardware encoding off also switches the conference option off, both on screen
     * and in storage, and disables it; turning it on only re-enables it and leaves its value
     * alone.
     */
    private void checkConferenceHWEncoderValue(Boolean h264HwEncoding) {
        if (!h264HwEncoding && pm.getUseHWEncoderInConference()) {
            useCodecsInConferencesPref.setChecked(false);
            pm.setUseHWEncoderInConference(false);
        }
        useCodecsInConferencesPref.setEnabled(h264HwEncoding);
    }

    /**
     * Removes the preference of an unsupported codec from its category.
     * param pref - preference
     * param supportType - type of support for this codec
     * return false if the preference was removed
     */
    protected boolean configureHwCodec(PreferenceCategory preferenceCategory, Preference pref, int supportType) {
        // Support levels 0 and 1 drop the switch and report false; 2 and 3 keep it with a change
        // listener; any other value keeps it untouched and reports true.
        boolean hasValueType;
        switch (supportType) {
            case 0:
            case 1:
                preferenceCategory.removePreference(pref);
                hasValueType = false;
                break;
            case 2:
            case 3:
                configureCodecPreference(pref, supportType);
                hasValueType = true;
                break;
            default:
                hasValueType = true;
        }
        return hasValueType;
    }

    private void configureCodecPreference(Preference pref, int supportType) {
        if (pref instanceof TwoStatePreference) {
            setClickListener(pref);
            // Defaults are written only on the first configuration, with level 3 starting checked
            // and level 2 unchecked; after that setChecked is skipped.
            if (!pm.isDefaultCodecValuesConfigured()) {
                ((TwoStatePreference) pref).setChecked(supportType == 3);
            }
        }
    }

    protected void initHwCodecPreferences(PreferenceScreen preferenceScreen) {
        PreferenceCategory preferenceCategoryEncode = (PreferenceCategory) preferenceScreen.findPreference(getResources().getString(R.string.pr_category_key_pref_config_hardware_encode));
        PreferenceCategory preferenceCategoryDecode = (PreferenceCategory) preferenceScreen.findPreference(getResources().getString(R.string.pr_category_key_pref_config_hardware_decode));
        // Both categories must exist; otherwise nothing is configured and the defaults flag is not
        // set.
        if (preferenceCategoryEncode == null || preferenceCategoryDecode == null) {
            return;
        }
        DevicePreset devPreset = VCEngine.getDevPreset();
        boolean hasEncodePreference = false;
        boolean hasDecodePreference = false;
        String prKeyUseHwInConferences = getResources().getString(R.string.pr_key_use_codec_in_conf);
        Preference prefVP8Encode = preferenceScreen.findPreference(getResources().getString(R.string.pr_cd_key_use_hardware_encoded_VP8));
        Preference prefH264Encode = preferenceScreen.findPreference(getResources().getString(R.string.pr_cd_key_use_hardware_encoded_h264));
        Preference prefVP8Decode = preferenceScreen.findPreference(getResources().getString(R.string.pr_cd_key_use_hardware_decoded_VP8));
        Preference prefH264Decode = preferenceScreen.findPreference(getResources().getString(R.string.pr_cd_key_use_hardware_decoded_h264));
        useCodecsInConferencesPref = (TwoStatePreference) preferenceScreen.findPreference(prKeyUseHwInConferences);

        // Results are ORed per category; e.g. VP8 at level 1 and H.264 at level 3 give false then
        // true, so the encode category stays, holding only the H.264 switch.
        hasEncodePreference = configureHwCodec(preferenceCategoryEncode, prefVP8Encode, devPreset.VP8_ENC);
        hasEncodePreference |= configureHwCodec(preferenceCategoryEncode, prefH264Encode, devPreset.H264_ENC);

        hasDecodePreference = configureHwCodec(preferenceCategoryDecode, prefVP8Decode, devPreset.VP8_DEC);
        hasDecodePreference |= configureHwCodec(preferenceCategoryDecode, prefH264Decode, devPreset.H264_DEC);
        // The conference option needs H.264 encoding at level 2 or higher.
        if (devPreset.H264_ENC < 2) {
            preferenceCategoryEncode.removePreference(useCodecsInConferencesPref);
        }

        if (!hasEncodePreference) {
            preferenceScreen.removePreference(preferenceCategoryEncode);
        }

        if (!hasDecodePreference) {
            preferenceScreen.removePreference(preferenceCategoryDecode);
        }

        // Runs whenever the key was found, including when the switch was just removed from its
        // category; its enabled state follows the stored H.264 encode setting.
        if (useCodecsInConferencesPref != null) {
            useCodecsInConferencesPref.setChecked(pm.getUseHWEncoderInConference());
            useCodecsInConferencesPref.setEnabled(pm.isUseHardwareEncoded_H264());
            setClickListener(useCodecsInConferencesPref);
        }
        // Must come after the configureHwCodec calls, which read this flag to decide whether to
        // write defaults.
        pm.markThatDefaultCodecValuesAdded();
    }

    private boolean handlePreferenceChange(Preference preference, Object newValue) {
        // Returning false for non-Boolean values rejects the change, so the preference keeps its
        // old value; returning true lets it store the new one.
        if (newValue instanceof Boolean) {
            final Boolean value = (Boolean) newValue;
            boolean newValueBoolean = value;
            if (pm == null) {
                pm = PreferencesManager.getInstance();
            }

            // Handling value change for each preference
            final String key = preference.getKey();
            // Each key is checked separately; a matching key updates both the codec state and the
            // stored preference.
            if (key.equals(sh.useHardwareEncoded_VP8())) {
                CodecState.setHardwareVideoEncode_VP8(newValueBoolean);
                pm.putUseHardwareEncoded_VP8(newValueBoolean);
            }
            if (key.equals(sh.useHardwareEncoded_H264())) {
                CodecState.setHardwareVideoEncode_H264(newValueBoolean);
                pm.putUseHardwareEncoded_H264(newValueBoolean);
                checkConferenceHWEncoderValue(value);
            }
            if (key.equals(sh.useHardwareDecoded_VP8())) {
                CodecState.setHardwareVideoDecode_VP8(newValueBoolean);
                pm.putUseHardwareDecoded_VP8(newValueBoolean);
            }
            if (key.equals(sh.useHardwareDecoded_H264())) {
                CodecState.setHardwareVideoDecode_H264(newValueBoolean);
                pm.putUseHardwareDecoded_H264(newValueBoolean);
            }
            if (key.equals(sh.useHWEncoderInConference())) {
                VCEngine.getManagers().getAppLogic().getJniManager().ForceH264ForGroupConference(newValueBoolean);
                pm.setUseHWEncoderInConference(newValueBoolean);
            }

            // Runs after every boolean change, whether or not a key matched.
            sh.updateInfoPreference();

            return true;
        }
        return false;
    }

    private void setClickListener(Preference preference) {
        preference.setOnPreferenceChangeListener(this::handlePreferenceChange);
    }

    /**
     * Clearing Redial preferences.
     */
    protected void clearCallHistory() {
        // Only the positive button clears the call list through the native manager; cancel adds no
        // action.
        final DialogCallback dialogCallback = new DialogCallback() {
            @Override
            public void onComplete(String dialogTag, Object result) {
                VCEngine.getManagers().getAppLogic().getJniManager().LastCallsClear();
            }
        };
        new TCDialog().addMessage(R.string.clear_history_confirm)
                .addPositiveButton(R.string.ok, getPrimaryColor(), getPrimaryColor(), dialogCallback)
                .addNegativeButton(R.string.cancel)
                .show(requireActivity().getSupportFragmentManager(), SettingsBaseFragment.class.getName());
    }

    /**
     * Clearing chat history.
     */
    protected void clearChatHistory() {
        String messageText = getString(R.string.delete_all_chats) + "?";
        new TCDialog().addMessage(messageText)
                .addPositiveButton(R.string.ok, getPrimaryColor(), getPrimaryColor(), (dialogTag, result) -> {
                    // runs the clearing off the UI thread
                    ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
                    // A new single-thread pool is made for each confirmation; shutdown lets the
                    // queued task finish and then lets the thread end.
                    service.execute(new ClearChatHistoryTask());
                    service.shutdown();
                })
                .addNegativeButton(R.string.cancel)
                .show(requireActivity().getSupportFragmentManager(), getClass().getName());
    }

    protected void configureClearHistoryPreferences() {
        Preference prefClearHistory = getPreferenceScreen().findPreference(VCEngine.appInfo().getAppCtx().getString(R.string.pr_key_clear_call_history));
        if (prefClearHistory != null) {
            // Returning false leaves the default click handling in place after the dialog is
            // shown.
            prefClearHistory.setOnPreferenceClickListener(preference -> {
                clearCallHistory();
                return false;
            });
        }
        if (VCEngine.getConfig().isDebug) {
            ConfigurationHelper.isAndroidTvMode();
        }
    }

    protected void setProximitySensorSettingDefaultValue() {
        // Only tablets are changed: the stored setting is set to ignore the sensor and the switch
        // is shown checked, while other devices keep their values.
        if (ConfigurationHelper.isTablet(requireActivity())) {
            VCEngine.getManagers().getData().getPreferenceHolder().setIgnoreProximitySensor(true);
            CustomSwitch mOtherProximitySensorCheckBox = (CustomSwitch) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_custom_use_proximity_sensor));
            if (mOtherProximitySensorCheckBox != null) {
                mOtherProximitySensorCheckBox.setChecked(true);
            }
        }
    }

    protected void initAntiBandingSettings() {
        // Clears the available parameters, and removes the anti-banding list from videoGroup when
        // it is on the screen.
        mAvailableAntiBandingParams = null;
        String escalationKey = getResources().getString(R.string.pr_list_key_antibanding_setting);
        Preference pref = getPreferenceScreen().findPreference(escalationKey);
        if (pref != null) {
            videoGroup.removePreference(pref);
        }
    }
}
