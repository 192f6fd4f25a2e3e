/*
 * Builds the app's settings screens on a preference fragment. On TV devices it shows one combined
 * screen from the TV layout; otherwise it shows one of five screens, chosen by the SETTINGS_TYPE
 * name taken from the arguments or the activity intent. Each init or configure method looks up a
 * preference by its resource key, fills it from the stored value, engine or manager state, sets
 * its summary and attaches a change listener that writes the new choice back. Bus subscribers
 * update camera lists, turn angles, media-download state, backgrounds and battery-optimization
 * prompts; they are registered in onResume and unregistered in onPause. Static fields hold camera
 * angles and media-download flags across instances, and initValues loads the angles from stored
 * preferences.
 */
package com.vc.gui.fragments.settings;

import androidx.lifecycle.LiveData;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.ArraySet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.media.R;
import com.vc.data.enums.BackgroundMode;
import com.vc.data.enums.Oboe;
import com.vc.data.preference.PreferencesManager;
import com.vc.data.proxy.Blocked;
import com.vc.data.proxy.ChangeState;
import com.vc.data.proxy.Manual;
import com.vc.data.proxy.ProxyState;
import com.vc.data.proxy.ProxyStatus;
import com.vc.data.proxy.ShowProxyDialog;
import com.vc.data.proxy.TCProxyConfig;
import com.vc.events.EventBenchmarkUpdate;
import com.vc.events.EventChangeUnreadCounter;
import com.vc.events.EventCheckInet;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventMediaDownload;
import com.vc.events.EventUpdateFormOrder;
import com.vc.events.EventVideoDeviceList;
import com.vc.events.EventVideoDeviceListChanged;
import com.vc.events.system.EventBackgroundModeChanged;
import com.vc.gui.activities.call.VirtualBackgroundHelper;
import com.vc.gui.dialogs.PrefDialogHelperKt;
import com.vc.gui.dialogs.ProxyDialogs;
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog;
import com.vc.gui.fragments.abs.SettingsBaseFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.preference.AudioDevicePrefListPresenter;
import com.vc.gui.views.preference.ButtonPreference;
import com.vc.gui.views.preference.CustomListPreference;
import com.vc.gui.views.preference.CustomSwitch;
import com.vc.gui.views.preference.MultiSelectSwitchPreference;
import com.vc.gui.views.preference.PermissionPreviewCallback;
import com.vc.gui.views.preference.RadioGroupPreference;
import com.vc.gui.views.preference.VirtualBackgroundPreference;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider;
import com.vc.hwlib.audio.ringtone.impl.RingtoneVibration;
import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneVibration;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.ActivitySwitcher;
import com.vc.model.BackupManagerHelper;
import com.vc.model.VCEngine;
import com.vc.model.properties.DisableIncomingVideoProperty;
import com.vc.model.properties.DisableNotificationsProperty;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.ShowSystemSettingsReader;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.DebugHelper;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContextProvider;

/**
 * Preference fragment whose instances each show one screen or nested screen. Nested screens open
 * as new instances through onPreferenceStartScreen, while the theme-listener hook setTheme is left
 * empty here.
 */
public class SettingsHoneycomb extends SettingsBaseFragment
        implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback, ThemeChangeListener {
    /**
     * Sentinel for "no angle chosen" on the built-in cameras. initValues skips stored values equal
     * to it, so the static angles keep their current value, and setBuiltInCameraTurnAngle shows
     * the list entry instead of a number while camera 1 holds it.
     */
    public static final int CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED = 555;

    /**
     * Sentinel for "no angle chosen" on the external camera. handleExternalCameraAngleChange
     * stores it when the chosen entry label is not a number, and initValues ignores a stored value
     * equal to it.
     */
    public static final int CUSTOM_VAL_OF_EXTERNAL_CAMERA_ANGLE_IS_UNSPECIFIED = -1;

    private static final String TAG = SettingsHoneycomb.class.getSimpleName();

    /**
     * Key used both as a fragment argument and as an activity intent extra; its value is the name
     * of a SettingsType constant, such as "CHATS", and it selects the XML layout and toolbar
     * title.
     */
    public static final String SETTINGS_TYPE = "SETTINGS_TYPE";

    private static final int DEFAULT_RINGTONE_ITEMS_COUNT = 12;

    private final boolean PRINT_LOG = false;

    /**
     * Singleton store used directly for the battery-optimization prompt flag and the echo
     * canceller mode; the other settings go through pm instead.
     */
    private PreferencesManager preferencesManager = PreferencesManager.getInstance();

    /**
     * Ringtone source whose default melodies feed the ringtone list and the preference dialogs.
     */
    private final AppRingtoneProvider mAppRingtoneProvider;

    /**
     * Created lazily the first time the vibration mode changes.
     */
    private IRingtoneVibration mVibrationManager;
    private CustomListPreference ringtonePref;
    private ListPreference mCameraInfoListPreference;
    /**
     * Ringtone list arrays are built once, on the first melody map the LiveData emits; while
     * either array is null the observer still rebuilds, and later emissions are ignored.
     */
    private CharSequence[] ringtoneEntries;
    private CharSequence[] ringtoneEntryValues;

    /**
     * Kept as a field so onDisplayPreferenceDialog can pass the latest melody map to every dialog
     * it opens.
     */
    private LiveData<Map<String, String>> mDefaultRingtones;

    /**
     * Static so the angle outlives this fragment. It starts at 0, is set by initValues on TV and
     * by handleExternalCameraAngleChange, and is passed to VideoDeviceManager and pm.
     */
    public static int externalCameraAngleInt;
    /**
     * Both built-in angles start as the unspecified sentinel until initValues or a list change
     * stores a real number.
     */
    public static int builtInCamera1AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
    public static int builtInCamera2AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;

    /**
     * Category holding the ignore-network-state checkbox on the TV screen; initTv removes the
     * checkbox and the category when that option is off.
     */
    private PreferenceCategory ignoreNetworkStates;

    /**
     * Set at the start of onCreatePreferences, which PreferenceFragmentCompat calls from
     * super.onCreate, so onCreate and every later callback see the final value.
     */
    private boolean isAndroidTvMode;

    /**
     * When true, the advanced and TV screens scroll to the video category right after it is found.
     */
    protected boolean fromOnboarding;

    /**
     * Name of the SettingsType to show. It is read from the arguments first, and parseParams then
     * overwrites it if the activity intent carries the same extra.
     */
    private String type;

    /**
     * References to the three media-download lists, filled by initMediaDownloadPreference and used
     * by updateMediaDownloadValues to save or restore the selection.
     */
    private MultiSelectListPreference preferenceMediaMobile;
    private MultiSelectListPreference preferenceMediaWifi;
    private MultiSelectListPreference preferenceMediaRoaming;

    /**
     * Last known on/off state per network. updateMediaDownloadValues compares the incoming state
     * with these to detect a switch between on and off; roaming starts off and the others start on
     * until initMediaDownloadPreference loads the stored flags.
     */
    public static boolean isMobileDownloadEnable = true;
    public static boolean isWifiDownloadEnable = true;
    public static boolean isRoamingDownloadEnable;

    public SettingsHoneycomb() {
        super();
        mAppRingtoneProvider = AppRingtoneProvider.getInstance();
    }

    /**
     * One listener shared by the mobile, Wi-Fi and roaming lists; handleMediaDownloadChange works
     * out which network it serves from the preference key.
     */
    Preference.OnPreferenceChangeListener mMediaListener = this::handleMediaDownloadChange;


    /**
     * Base-class hook that sets up the clear-history entries and, on TV, drops the theme category.
     */
    @Override
    protected void init() {
        configureClearHistoryPreferences();
        configureChangeAppThemePreference();
    }

    /**
     * Sets up the ADVANCED_SETTINGS screen. Camera orientation, system settings, proximity sensor
     * and incoming-video steps run only off TV; the audio, codec, echo and noise steps run in both
     * modes. setCameraDisplayOrientation needs videoGroup, so the category lookup comes first.
     */
    protected void initAdvanced() {
        videoGroup = ((PreferenceCategory) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_video)));
        if (videoGroup != null && fromOnboarding) {
            scrollToPreference(videoGroup);
        }

        if (!isAndroidTvMode) {
            setProximitySensorSettingDefaultValue();

            setCameraDisplayOrientation();

            initSystemSettingsButtonVisibility();

            initDontAcceptIncomingVidePreference();
        }

        initAudioAdvancedListSettings();

        initHwCodecPreferences(getPreferenceScreen());

        initEchocancellationSettings(getPreferenceScreen());

        initNoiseSuppressionPreference();
    }

    /**
     * Registers on the bus and the shared-preference change listener only when no session is
     * active, or on TV. During an active session off TV the fragment removes itself instead, so no
     * subscriber is left registered. onPause undoes both registrations, and the null check there
     * matches the one here.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.vc.utils.log.TraceHelper.traceActivityLifeCycle();
        if (!SessionInfo.isActive() || isAndroidTvMode) {
            register();
            setTheme();
            if (getPreferenceManager().getSharedPreferences() != null) {
                getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(sh);
            }
        } else {
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    /**
     * Opens a nested preference screen as a new fragment instance. The bundle key is the one
     * PreferenceFragmentCompat reads as rootKey, so the child inflates only that screen. It
     * replaces whatever container holds this fragment's view and pushes a back-stack entry named
     * after the screen key, so Back returns here. Returning true tells the library the request is
     * handled.
     */
    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
        Fragment childFragment = new SettingsHoneycomb();
        Bundle bundle = new Bundle();
        bundle.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", preferenceScreen.getKey());
        childFragment.setArguments(bundle);
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        int currentLayoutId = ((ViewGroup) requireView().getParent()).getId();
        transaction.replace(currentLayoutId, childFragment, null);
        transaction.addToBackStack(preferenceScreen.getKey());
        transaction.commit();
        return true;
    }

    /**
     * Every preference dialog is routed to the shared helper together with the default melody map.
     * The map is null when configureRingtonePreference never ran on this screen or the LiveData
     * has no value yet.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        Map<String, String> defaults = mDefaultRingtones != null ? mDefaultRingtones.getValue() : null;
        PrefDialogHelperKt.showPreferenceDialog(this, preference, defaults);
    }

    /**
     * On TV the view only gets the TV background colour. Elsewhere the list shrinks to its content
     * height, takes the themed background and drops the dividers by making them transparent with
     * zero height.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isAndroidTvMode) {
            view.setBackgroundColor(requireContext().getColor(R.color.tv_setting_background_color));
        } else {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(lp);
            view.setBackgroundColor(getColorAttr(R.attr.background_1));
            setDivider(new ColorDrawable(Color.TRANSPARENT));
            setDividerHeight(0);
        }
    }

    /**
     * In tablet mode the list is wrapped in a vertical layout under a toolbar with a close icon;
     * otherwise the library's view is returned unchanged. isTabletMode is false here, so the
     * wrapper is built only by a subclass that overrides it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View prefView = super.onCreateView(inflater, container, savedInstanceState);
        if (!isTabletMode()) {
            return prefView;
        }

        TypedValue typedValue = new TypedValue();
        // The toolbar height comes from the theme attribute with this resource id, resolved and
        // converted from a complex dimension to pixels for the current display.
        requireContext().getTheme().resolveAttribute(2130968592, typedValue, true);
        int actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());

        LinearLayout rootLayout = new LinearLayout(requireContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MaterialToolbar toolbar = new MaterialToolbar(requireContext());
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeight));
        toolbar.setTitle(getTitleForCurrentScreen());
        toolbar.setTitleTextColor(getHeaderElementsColor());
        toolbar.setNavigationIcon(AppCompatResources.getDrawable(toolbar.getContext(), R.drawable.ic_close_24));
        toolbar.setNavigationIconTint(getHeaderElementsColor());
        // The close icon delegates to onCloseFragmentTabletClick, which does nothing here.
        toolbar.setNavigationOnClickListener(v -> SettingsHoneycomb.this.onCloseFragmentTabletClick());
        rootLayout.addView(toolbar);
        // Height 0 with weight 1 lets the preference list take all the vertical space left under
        // the fixed-height toolbar.
        rootLayout.addView(prefView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return rootLayout;
    }

    /**
     * Hook for subclasses; returning true makes onCreateView add the toolbar wrapper.
     */
    protected boolean isTabletMode() {
        return false;
    }

    /**
     * Called when the tablet toolbar's close icon is tapped; empty here.
     */
    protected void onCloseFragmentTabletClick() {}

    /**
     * Chooses the tablet toolbar title from the SETTINGS_TYPE argument: with no arguments or no
     * such key it shows the general settings title. Otherwise it maps through getToolbarTitle, so
     * "CHATS" gives the chat string.
     */
    private String getTitleForCurrentScreen() {
        Bundle args = getArguments();
        String preferenceRoot = null;
        if (args != null) {
            preferenceRoot = args.getString(SETTINGS_TYPE);
        }
        if (preferenceRoot == null) {
            return getString(R.string.app_settings);
        }
        return getString(getToolbarTitle(preferenceRoot));
    }

    /**
     * Mirrors onResume: it unregisters from the bus and the shared-preference listener, then tells
     * the backup helper that data changed so edits made on this screen are included in a backup.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.vc.utils.log.TraceHelper.traceActivityLifeCycle();
        unregister();

        BackupManagerHelper.getInstance().dataChanged();
        if (getPreferenceManager().getSharedPreferences() != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(sh);
        }
    }

    /**
     * Used on TV after an external-angle change. It writes the raw list value under the second
     * external-angle key so the other screen's list shows the same choice, then passes the parsed
     * static angle to pm. apply writes asynchronously, so the editor call does not block the UI
     * thread.
     */
    private void syncExternalCameraTurnAngleValBetweenPreferenceScreens(String externalCameraAngleIntStr) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx()).edit();
        editor.putString(AppContextProvider.getAppContext().getString(R.string.pr_list_key_external_camera_turn_angle_conf_setting), externalCameraAngleIntStr);
        editor.apply();
        pm.specifyExternalCameraTurnAngle(externalCameraAngleInt);

    }

    /**
     * On TV the theme category is removed. It is searched for in the advanced sub-screen when that
     * exists, else in the root screen, so it works whether or not the layout nests the advanced
     * screen.
     */
    private void configureChangeAppThemePreference() {
        if (ConfigurationHelper.isTV(VCEngine.appInfo().getAppCtx())) {
            PreferenceScreen configAdvanced = (PreferenceScreen) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_screen_key_pref_config_advanced));
            if (configAdvanced == null) {
                configAdvanced = getPreferenceScreen();
            }
            PreferenceCategory preferenceCategory_theme = (PreferenceCategory) configAdvanced.findPreference(getResources()
                    .getString(R.string.pr_category_key_pref_theme));

            if (preferenceCategory_theme != null) {
                configAdvanced.removePreference(preferenceCategory_theme);
            }
        }
    }

    /**
     * Maps a SettingsType name to a title string resource, for example "MEMORY_AND_NETWORK" to the
     * memory-and-network title; it returns -1 for any other name.
     */
    private Integer getToolbarTitle(String title) {
        if (SettingsType.CALLS_AND_CONFERENCES.name().equals(title)) {
            return R.string.calls;
        } else if (SettingsType.MEMORY_AND_NETWORK.name().equals(title)) {
            return R.string.memory_and_network;
        } else if (SettingsType.NOTIFICATIONS_AND_SOUNDS.name().equals(title)) {
            return R.string.notifications_and_sounds;
        } else if (SettingsType.ADVANCED_SETTINGS.name().equals(title)) {
            return R.string.title_settings_toolbar_more;
        } else if (SettingsType.CHATS.name().equals(title)) {
            return R.string.chat;
        }

        return -1;
    }

    /**
     * Wires the virtual-background preference to two result launchers, one to pick an image and
     * one to ask a runtime permission. This runs from onCreatePreferences inside onCreate, which
     * satisfies the Activity Result API rule that launchers be registered before the fragment is
     * started.
     */
    private void configureVirtualBackgroundPreference() {
        VirtualBackgroundPreference backgroundPref = (VirtualBackgroundPreference)
                getPreferenceScreen().findPreference(getResources().getString(R.string.pref_virtual_background));

        ActivityResultLauncher<Intent> backgroundContract;
        backgroundContract = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // a successfully picked image is stored as a virtual background
                    if (result.getResultCode() == -1 && result.getData() != null && result.getData().getData() != null) {
                        new VirtualBackgroundHelper(requireActivity().getApplicationContext()).saveBackground(result.getData().getData());
                    }
                }
        );

        // The callback wraps a provider that only returns Unit; the preference view is given the
        // same object the permission launcher later invokes, so both sides share one callback.
        PermissionPreviewCallback permissionPreviewCallback = new PermissionPreviewCallback(SettingsHoneycomb::createDefaultBackgroundProvider);
        backgroundPref.setPermissionPreviewCallback(permissionPreviewCallback);

        ActivityResultLauncher<String> permissionCheckContract;
        permissionCheckContract = this.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> {
                    // A denied permission does nothing, so the preview callback runs only after
                    // the user grants it.
                    if (granted) {
                        permissionPreviewCallback.getCallback().invoke();
                    }
                }
        );
        backgroundPref.addPickBackgroundContract(backgroundContract);
        backgroundPref.addRequestPermissionContract(permissionCheckContract);
    }

    /**
     * Fills parallel arrays for the ringtone list. Every value is its own index as a string; index
     * 0 is the default ringtone, 1 is "none", and from 2 on the entries are the map's keys in
     * keySet order. For a map with keys a, b, c and arrays of length 5, the values are "0" to "4"
     * and the entries are default, none, a, b, c.
     */
    private void configureAppSoundEntries(Map<String, String> map, CharSequence[] entryValues, CharSequence[] entries) {
        int arrayLength = entryValues.length;
        Object[] keys = null;
        if (map != null && !map.isEmpty()) {
            keys = map.keySet().toArray();
        }
        for (int i = 0; i < arrayLength; i++) {
            entryValues[i] = String.valueOf(i);
            if (i == 0) {
                entries[i] = AppContextProvider.getAppContext().getString(R.string.default_ringtone);
            } else if (i == 1) {
                entries[i] = AppContextProvider.getAppContext().getString(R.string.ringtone_none);
            } else if (keys != null) {
                entries[i] = (String) keys[i - 2 ];
            }
        }
    }

    /**
     * Builds the ringtone list from the provider's default melodies. Observing with the fragment
     * as lifecycle owner means the observer is dropped when the fragment is destroyed, and the
     * list is filled once the first map arrives.
     */
    private void configureRingtonePreference() {
        ringtonePref = (CustomListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_ringtone_key));
        mDefaultRingtones = mAppRingtoneProvider.provideDefaultMelodies();
        mDefaultRingtones.observe(this, map -> {
            if (ringtoneEntries == null || ringtoneEntryValues == null) {
                // "default" and "none" come before the app melodies
                int number = 2;
                if (map != null && !map.isEmpty()) {
                    number += map.size();
                }

                ringtoneEntryValues = new CharSequence[number];
                ringtoneEntries = new CharSequence[number];
                configureAppSoundEntries(map, ringtoneEntryValues, ringtoneEntries);
                ringtonePref.setEntries(ringtoneEntries);
                ringtonePref.setEntryValues(ringtoneEntryValues);
                // "0" is the value of the default-ringtone entry, so an unset preference shows the
                // default ringtone.
                ringtonePref.setDefaultValue("0");
                setSummary(ringtonePref);
            }
        });
        // Ringtone changes are stored by handleRingtoneChange, which also refreshes the summary.
        ringtonePref.setOnPreferenceChangeListener(this::handleRingtoneChange);
    }

    /**
     * The checkbox state is taken from pm rather than from the stored preference value, so the two
     * stay in step whenever this screen opens.
     */
    private void configureAutoReceiveCalls() {
        TwoStatePreference preference = (TwoStatePreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_auto_receive_calls));
        if (preference != null) preference.setChecked(pm.isAutoReplyCall());
    }

    /**
     * Mirroring is applied to the video manager as soon as the switch changes; the switch's own
     * checked state comes from the stored preference.
     */
    private void configureMirrorSelfView() {
        TwoStatePreference mirrorSelfViewSwitchPreferenceCompat = (TwoStatePreference) getPreferenceScreen().findPreference(getString(R.string.pr_cb_key_mirror_selfview));
        if (mirrorSelfViewSwitchPreferenceCompat != null)
            mirrorSelfViewSwitchPreferenceCompat.setOnPreferenceChangeListener(SettingsHoneycomb::applyMirrorSelfView);
    }

    /**
     * Each toggle posts a sticky event with the new value, so a subscriber that registers later
     * still receives the latest choice.
     */
    private void configureUnreadCounterPreference() {
        CustomSwitch mMsgSwitch = (CustomSwitch) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_show_messages_instead_of_chats));
        if (mMsgSwitch != null) {
            mMsgSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                EventBus.getDefault().postSticky(new EventChangeUnreadCounter((Boolean) newValue));
                return true;
            });
        }
    }

    /**
     * Provider for the preview callback; it has no side effects and only returns Unit.
     */
    private static Unit createDefaultBackgroundProvider() {
        return Unit.INSTANCE;
    }

    /**
     * The vibration list is hidden on devices without a vibrator; otherwise its summary and change
     * handling are set up.
     */
    private void configureVibrationPreference() {
        ListPreference vibrateListPreference = (ListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_vibration_mode_key_));

        if (vibrateListPreference == null) {
            return;
        }

        if (!new RingtoneVibration().hasVibration()) {
            getPreferenceScreen().removePreference(vibrateListPreference);
        } else {
            listenCallVibrateModeChanges(vibrateListPreference);
        }
    }

    /**
     * Asks the video manager for the device list each time the fragment starts. The reply handler
     * is declared sticky, so a sticky list posted before registration in onResume is still
     * delivered when registration happens.
     */
    @Override
    public void onStart() {
        super.onStart();
        com.vc.utils.log.TraceHelper.traceActivityLifeCycle();
        VideoDeviceManager.Instance().RequestVideoDeviceList();
    }

    /**
     * sh is unbound before the base class stops the fragment.
     */
    @Override
    public void onStop() {
        sh.unbind();
        super.onStop();
    }

    /**
     * Shows the current vibration mode as the summary, then routes changes to
     * handleVibrationModeChange with the same list, so that method can refresh its summary.
     */
    private void listenCallVibrateModeChanges(ListPreference vibrateListPreference) {
        CharSequence vibrationMode = vibrateListPreference.getEntry();
        if (vibrationMode != null) {
            vibrateListPreference.setSummary(vibrationMode.toString());
        }
        vibrateListPreference.setOnPreferenceChangeListener((preference, newValue) ->
                handleVibrationModeChange(vibrateListPreference, preference, newValue));
    }

    private PrilavelAudioManager getAudioManager() {
        return PrilavelAudioManager.Instance();
    }

    private boolean getIsMobileDownloadEnable(PreferencesManager preferencesManager) {
        return preferencesManager.getMediaDownloadEnableMobile();
    }

    private boolean getIsWifiDownloadEnable(PreferencesManager preferencesManager) {
        return preferencesManager.getMediaDownloadEnableWifi();
    }

    private boolean getIsRoamingDownloadEnable(PreferencesManager preferencesManager) {
        return preferencesManager.getMediaDownloadEnableRoaming();
    }

    /**
     * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for an
     * absent package, which becomes false.
     */
    private boolean packageInstalled(String packageName, PackageManager manager) {
        try {
            manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Subscribe
    public void onEventMainThread(EventUpdateFormOrder event) {
        AppLogger.i(TAG, "Receive EventUpdateFormOrder");
        ActivitySwitcher.showUrgentActivity(requireActivity(), null);
    }

    @Subscribe
    public void onEventMainThread(EventCheckInet event) {
        AppLogger.i(TAG, "Receive EventCheckInet");
        ActivitySwitcher.showUrgentActivity(requireActivity(), null);
    }

    /**
     * On logout the fragment removes itself, except on TV. The event is sticky, so a logout posted
     * before this fragment registered is still handled when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLocalLogout event) {
        AppLogger.i(TAG, "Receive eventLogout");
        if (!isAndroidTvMode) {
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    /**
     * Refreshes the info preference, then removes the sticky event so the next registration in
     * onResume does not deliver it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBenchmarkUpdate(EventBenchmarkUpdate event) {
        sh.updateInfoPreference();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Redraws the virtual-background preview after a background is added, then clears the sticky
     * event so it is not replayed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventOnBackgroundAdded(VirtualBackgroundHelper.EventOnBackgroundUpdate event) {
        VirtualBackgroundPreference backgroundPreference = (VirtualBackgroundPreference)
                getPreferenceScreen().findPreference(getResources().getString(R.string.pref_virtual_background));
        if (backgroundPreference != null) {
            backgroundPreference.updateView();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Applies an on/off switch of one media-download list. newValues is null, so turning on
     * restores the saved selection instead of storing a new one.
     */
    @Subscribe
    public void onEventMainThread(EventMediaDownload event) {
        boolean isEnabled = event.isEnable();
        AppLogger.i("autodownloadCheck", "EventMediaDownload " + isEnabled);
        updateMediaDownloadValues(isEnabled, event.getPreference(), null);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * When the background mode becomes ALWAYS_ON, the system prompt to ignore battery optimization
     * opens once. The flag is set only after the prompt is launched, and only when the app is not
     * already exempt. Any other mode clears the flag, so a later switch back to ALWAYS_ON prompts
     * again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBackgroundModeChanged(EventBackgroundModeChanged event) {
        if (event.Mode.equals(BackgroundMode.ALWAYS_ON)) {
            if (!preferencesManager.isBatteryOptimizationShown()) {
                PowerManager pwMgr = (PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE);

                if (!pwMgr.isIgnoringBatteryOptimizations(requireActivity().getPackageName())) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
                    startActivity(intent);
                    preferencesManager.setBatteryOptimizationShown(true);
                }
            }
        } else {
            preferencesManager.setBatteryOptimizationShown(false);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the check keeps repeated onResume
     * calls harmless; unregister has the matching guard.
     */
    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVideoDeviceList event) {
        if (!isAndroidTvMode) {
            setBuiltInCameraTurnAngle(event.DeviceList.size());
        } else {
            setCameraListPreference(event.DeviceList, event.CurrentIndex);
        }
    }

    @Subscribe
    public void onEventMainThread(EventVideoDeviceListChanged event) {
        if (isAndroidTvMode) {
            setCameraListPreference(event.devices, event.currentIndex);
        }
    }

    /**
     * Rebuilds the TV camera list: entries are the devices' toString values and values are their
     * indices. A saved index from pm overrides the reported current index, and anything outside 0
     * to count-1 falls back to 0. With 3 cameras, a saved 5 gives 0; with no saved index (-1) and
     * current 2, camera 2 is selected. An empty device list hides the preference.
     */
    protected void setCameraListPreference(ArrayList<VideoDevice> deviceList, int currentIndex) {
        if (!isAndroidTvMode) {
            videoGroup.removePreference(mCameraInfoListPreference);
            return;
        }

        int cameraCount = deviceList.size();

        if (cameraCount > 0) {
            videoGroup.addPreference(mCameraInfoListPreference);
            mCameraInfoListPreference.setSelectable(true);

            CharSequence[] entries = new CharSequence[cameraCount];
            CharSequence[] entryValues = new CharSequence[cameraCount];

            for (int i = 0; i < cameraCount; i++) {
                entries[i] = deviceList.get(i).toString();
                entryValues[i] = String.valueOf(i);
            }

            mCameraInfoListPreference.setEntries(entries);
            mCameraInfoListPreference.setEntryValues(entryValues);

            int savedCameraIndex = pm.getSavedCameraIndex();
            if (savedCameraIndex != -1) {
                currentIndex = savedCameraIndex;
            }
            if (currentIndex < 0 || currentIndex >= cameraCount) {
                currentIndex = 0;
            }
            mCameraInfoListPreference.setSummary(entries[currentIndex]);
            mCameraInfoListPreference.setValue(String.valueOf(currentIndex));

            // The listener captures this call's entries array, so the summary after a change uses
            // the labels from the latest rebuild.
            mCameraInfoListPreference.setOnPreferenceChangeListener((preference, newValue) ->
                    handleCameraListChange(entries, preference, newValue));
        } else {
            videoGroup.removePreference(mCameraInfoListPreference);
        }
    }

    /**
     * Fills the audio-device list from the current value of the audio-pairs LiveData at the moment
     * of the call; later changes are not observed here.
     */
    protected void setAudioPreference() {
        List<AudioDevicePair> availableDeviceList = (List<AudioDevicePair>) PrilavelAudioManager.Instance().getAudioPairs().getValue();
        ListPreference listPreference = (ListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_available_audio_device_list));
        AudioDevicePrefListPresenter.setAudioPairsPreferenceList(listPreference, availableDeviceList);
    }

    /**
     * Marks the given audio pair as the selected one in the device list through the presenter.
     */
    protected void updateAudioPreference(AudioDevicePair currentAudioPair) {
        ListPreference listPreference = (ListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_available_audio_device_list));
        AudioDevicePrefListPresenter.updateAudioDevicePrefState(listPreference, currentAudioPair);
    }

    /**
     * Called from onResume; this class applies no theme changes of its own.
     */
    @Override
    public void setTheme() {
    }

    /**
     * super.onCreate has already built the preferences by this point; off TV, with a session
     * active, the fragment removes itself before it is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.vc.utils.log.TraceHelper.traceActivityLifeCycle();
        if (SessionInfo.isActive() && !isAndroidTvMode) {
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    /**
     * Sets up the two built-in camera angle lists and returns early unless both exist. Camera 1
     * shows its stored number, or its list entry while unspecified; camera 2 always shows its list
     * entry. Both get handlers that parse the chosen entry into the static angles.
     */
    private void setBuiltInCameraTurnAngle(int currentCamerasAmount) {
        ListPreference builtInCamera1Preference = (ListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_key_built_in_camera_1_turn_angle));
        ListPreference builtInCamera2Preference = (ListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_key_built_in_camera_2_turn_angle));

        if (builtInCamera2Preference == null || builtInCamera1Preference == null) {
            return;
        }

        if (builtInCamera1AngleInt == CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
            CharSequence summary = builtInCamera1Preference.getEntry();
            if (summary != null) {
                builtInCamera1Preference.setSummary(summary);
            }
        } else {
            builtInCamera1Preference.setSummary(String.valueOf(builtInCamera1AngleInt));
        }

        builtInCamera1Preference.setOnPreferenceChangeListener(this::handleBuiltInCamera1AngleChange);

        CharSequence builtInCamera2Entry = builtInCamera2Preference.getEntry();
        if (builtInCamera2Entry != null) {
            builtInCamera2Preference.setSummary(builtInCamera2Entry.toString());
        }
        builtInCamera2Preference.setOnPreferenceChangeListener(this::handleBuiltInCamera2AngleChange);
    }

    /**
     * The external-angle list is kept only in Android TV mode, with its entry as summary and a
     * change handler; otherwise it is removed from the video category.
     */
    private void setExternalCameraTurnAngle() {
        ListPreference externalCamTurnAnglePref = (ListPreference)
                getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_key_external_camera_turn_angle));
        if (externalCamTurnAnglePref == null) {
            return;
        }
        if (ConfigurationHelper.isAndroidTvMode()) {
            CharSequence summary = externalCamTurnAnglePref.getEntry();
            if (summary != null) {
                externalCamTurnAnglePref.setSummary(summary.toString());
            }
            externalCamTurnAnglePref.setOnPreferenceChangeListener(this::handleExternalCameraAngleChange);
        } else {
            videoGroup.removePreference(externalCamTurnAnglePref);
        }
    }

    /**
     * Loads camera angles from stored preferences into the static fields before any settings
     * screen exists. On TV only the external angle is read, otherwise only the two built-in
     * angles; stored sentinels leave the fields unchanged. The external angle is passed to the
     * video manager in both modes, so off TV it is whatever the static field already holds.
     */
    public static void initValues(Context context, PreferencesManager preferencesManager) {
        DebugHelper.use().indicateTheProblem("External Camera Turn Angle");

        if (ConfigurationHelper.isAndroidTvMode(context)) {
            int tmpExternalCameraTurnAngle = preferencesManager.getSpecifiedExternalCameraTurnAngle();
            DebugHelper.use().print("obtaining turn angle from preferences =" + tmpExternalCameraTurnAngle);
            if (tmpExternalCameraTurnAngle != CUSTOM_VAL_OF_EXTERNAL_CAMERA_ANGLE_IS_UNSPECIFIED) {
                externalCameraAngleInt = tmpExternalCameraTurnAngle;
            }
        } else {
            int tmpInbuiltCamera1Angle = preferencesManager.getSpecifiedBuiltInCamera1TurnAngle();
            int tmpInbuiltCamera2Angle = preferencesManager.getSpecifiedBuiltInCamera2TurnAngle();

            if (tmpInbuiltCamera1Angle != CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                builtInCamera1AngleInt = tmpInbuiltCamera1Angle;
            }

            if (tmpInbuiltCamera2Angle != CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                builtInCamera2AngleInt = tmpInbuiltCamera2Angle;
            }
        }

        VideoDeviceManager.Instance().SetExternalCameraAngle(externalCameraAngleInt);
    }

    /**
     * Case-insensitive comparison with the localized "unspecified" label; callers pass entry
     * labels, not list values.
     */
    private boolean isExternalTurnAngleUnspecified(String camAngle) {
        String unspecified = getResources().getString(R.string.unspecified);
        return camAngle.equalsIgnoreCase(unspecified);
    }

    /**
     * Sets the new value first so getEntry reflects the new selection, then shows that entry as
     * summary and returns it, or "" when the value has no entry. If the chosen value maps to an
     * entry labelled "90", this returns "90", which the callers parse as the angle.
     */
    private String handleTheTurnAngleChangeAndObtainAppropriateEntry(ListPreference camera1Preference, Object newValue) {
        camera1Preference.setValue(newValue.toString());
        CharSequence entry = camera1Preference.getEntry();
        camera1Preference.setSummary(entry);
        if (entry == null) {
            return "";
        }
        return entry.toString();
    }

    /**
     * Returning true lets the library persist the new switch value after the mirror state is
     * applied.
     */
    private static boolean applyMirrorSelfView(Preference preference, Object newValue) {
        VideoDeviceManager.Instance().SetSelfviewMirrored((boolean) newValue);
        return true;
    }

    /**
     * Pushes the chat auto-events flag to the native chat manager and lets the library persist it.
     */
    private static boolean handleShowChatEventsChange(Preference preference, Object newValue) {
        JniChatManager.GetInstance().SetShowAutoEvents((boolean) newValue);
        return true;
    }

    /**
     * The flag goes both to pm and to the native manager, so calls use the new setting at once and
     * it survives restarts.
     */
    private boolean handleDontAcceptVideoChange(Preference preference, Object newValue) {
        pm.setDontAcceptIncomingVideo((boolean) newValue);
        VCEngine.getManagers().getAppLogic().getJniManager().ForbidIncomingVideo((boolean) newValue);
        return true;
    }

    /**
     * The switch state is read from the native chat manager, not from stored preferences, so the
     * native setting is what the screen shows.
     */
    private void initChatEventsPreference() {
        CustomSwitch mChatEevntsSwitch = (CustomSwitch) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_show_chat_events));
        if (mChatEevntsSwitch != null) {
            boolean isChecked = JniChatManager.GetInstance().GetShowAutoEvents();
            mChatEevntsSwitch.setChecked(isChecked);
            mChatEevntsSwitch.setOnPreferenceChangeListener(SettingsHoneycomb::handleShowChatEventsChange);
        }
    }

    /**
     * The switch is editable only while the disable-incoming-video property holds its default; its
     * checked state and changes go through pm.
     */
    private void initDontAcceptIncomingVidePreference() {
        CustomSwitch dontAcceptVideoSwitch = (CustomSwitch) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_key_dont_accept_video));
        if (dontAcceptVideoSwitch != null) {
            boolean isProPerty = DisableIncomingVideoProperty.INSTANCE.isDefault();
            dontAcceptVideoSwitch.setEnabled(isProPerty);
            boolean isChecked = pm.getDontAcceptIncomingVideo();
            dontAcceptVideoSwitch.setChecked(isChecked);
            dontAcceptVideoSwitch.setOnPreferenceChangeListener(this::handleDontAcceptVideoChange);
        }
    }

    /**
     * Converts the radio choice to on or off by comparing it with the web-proxy key and hands it
     * to the proxy manager. Returning false keeps the library from changing the radio group
     * itself; the observer in initProxyPreferences checks the right button once the proxy info
     * updates.
     */
    private boolean handleProxyModeChange(Preference preference, Object value) {
        if (value != null) {
            final boolean setProxyOn = value.equals(getString(R.string.pr_rb_key_web_proxy));
            VCEngine.getManagers().getAppLogic().getProxyManager().userSetsProxyState(setProxyOn);
        }
        return false;
    }

    /**
     * Opens the system settings in a new task. If no activity handles the action, the stack trace
     * is printed and a short toast explains the failure.
     */
    private void handleOpenSystemSettings(View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            requireActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(view.getContext(), getString(R.string.failed_to_open_system_settings), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the system settings through the activity with request code 0; unlike
     * handleOpenSystemSettings this path has no fallback.
     */
    private void handleSystemSettingsButtonClick(View view) {
        requireActivity().startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
    }

    /**
     * Stores the chosen vibration mode by parsing the list value, so "2" becomes mode 2 in
     * RingtoneStorage. The value is set on the list directly and false is returned, so the library
     * does not apply it a second time; the summary is refreshed from the new entry.
     */
    private boolean handleVibrationModeChange(ListPreference vibrateListPreference, Preference preference, Object newValue) {
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            if (mVibrationManager == null) {
                mVibrationManager = new RingtoneVibration();
            }
            if (newValue instanceof String) {
                String value = (String) newValue;
                listPreference.setValue(value);
                int type = Integer.parseInt(value);
                RingtoneStorage.getInstance().setVibrationMode(type);
            }

            CharSequence vibrationMode = listPreference.getEntry();
            if (vibrationMode != null) {
                vibrateListPreference.setSummary(vibrationMode);
            }
        }
        return false;
    }

    /**
     * Parses the chosen entry label into the camera 1 angle. The unspecified label, or any label
     * that is not a number, gives the 555 sentinel; the result goes to pm. An entry "180" gives
     * 180.
     */
    private boolean handleBuiltInCamera1AngleChange(Preference preference, Object newValue) {
        ListPreference camera1Preference = (ListPreference) preference;
        String stringCamAngle = handleTheTurnAngleChangeAndObtainAppropriateEntry(camera1Preference, newValue);
        boolean unspecified = isExternalTurnAngleUnspecified(stringCamAngle);
        try {
            builtInCamera1AngleInt = unspecified ?
                    CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED : Integer.parseInt(stringCamAngle);
        } catch (NumberFormatException e) {
            builtInCamera1AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
        }
        pm.specifyBuiltInCamera1TurnAngle(builtInCamera1AngleInt);
        return true;
    }

    /**
     * Same flow as camera 1, for the second built-in camera and its own pm setter.
     */
    private boolean handleBuiltInCamera2AngleChange(Preference preference, Object newValue) {
        ListPreference camera1Preference = (ListPreference) preference;
        String stringCamAngle = handleTheTurnAngleChangeAndObtainAppropriateEntry(camera1Preference, newValue);
        if (stringCamAngle == null) {
            return false;
        }

        boolean unspecified = isExternalTurnAngleUnspecified(stringCamAngle);
        try {
            builtInCamera2AngleInt = unspecified ?
                    CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED : Integer.parseInt(stringCamAngle);
        } catch (NumberFormatException e) {
            builtInCamera2AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
        }
        pm.specifyBuiltInCamera2TurnAngle(builtInCamera2AngleInt);
        return true;
    }

    /**
     * The list value is the device index, so "1" switches to camera 1 with the AUTO cause, shows
     * entry 1 as summary and saves 1 in pm, where setCameraListPreference later prefers it over
     * the reported index.
     */
    private boolean handleCameraListChange(CharSequence[] entries, Preference preference, Object newValue) {
        int index = Integer.parseInt(newValue.toString());
        VideoDeviceManager.Instance().SwitchToCamera(index, DeviceConfig.DeviceChangingCause.AUTO);
        mCameraInfoListPreference.setValue(newValue.toString());

        mCameraInfoListPreference.setSummary(entries[index]);
        pm.setSavedCameraIndex(index);
        return true;
    }

    private boolean handleExternalCameraAngleChange(Preference preference, Object newValue) {
        ListPreference externalCamera = (ListPreference) preference;
        String strExternalCameraAngleInt = handleTheTurnAngleChangeAndObtainAppropriateEntry(externalCamera, newValue);
        // The label is parsed as the angle; a non-numeric entry, such as the unspecified one,
        // becomes -1.
        try {
            externalCameraAngleInt = Integer.parseInt(strExternalCameraAngleInt);
        } catch (NumberFormatException e) {
            externalCameraAngleInt = CUSTOM_VAL_OF_EXTERNAL_CAMERA_ANGLE_IS_UNSPECIFIED;
        }
        // On TV the raw list value is also copied to the second external-angle key.
        if (ConfigurationHelper.isAndroidTvMode()) {
            syncExternalCameraTurnAngleValBetweenPreferenceScreens(newValue.toString());
        }
        return true;
    }

    /**
     * Copies the selected values into a string set, whose emptiness means auto-download is off for
     * that network. updateMediaDownloadValues already stores values and flags, so false is
     * returned to stop the library from persisting the set again. The summary shows the disabled
     * text or the joined entries.
     */
    private boolean handleMediaDownloadChange(Preference preference, Object newValue) {
        ArraySet<String> updatedValues = new ArraySet<>();
        ((Set<?>) newValue).iterator().forEachRemaining(v -> updatedValues.add(v.toString()));
        updateMediaDownloadValues(!updatedValues.isEmpty(), (MultiSelectSwitchPreference) preference, updatedValues);
        Context context = preference.getContext();
        preference.setSummary(updatedValues.isEmpty() ?
                context.getString(R.string.auto_download_disabled_str) :
                buildMediaPreferenceSummary(updatedValues, (MultiSelectListPreference) preference));
        return false;
    }

    /**
     * Ringtone changes are stored through handleAppSoundPreferenceClick; false is returned because
     * that call already sets the value.
     */
    private boolean handleRingtoneChange(Preference preference, Object newValue) {
        if (preference instanceof ListPreference) {
            handleAppSoundPreferenceClick((ListPreference) preference, newValue, true);
        }
        return false;
    }

    /**
     * The list value is an integer API index: it goes to pm and, as an Oboe API constant, to the
     * preference holder, so both copies match; the list value and summary are updated in place.
     */
    private boolean handleAudioEngineTypeChange(ListPreference audioApiTypePref, Preference preference, Object newValue) {
        String newValueStr = newValue.toString();
        int index = Integer.parseInt(newValueStr);
        pm.setOboeApiValue(index);
        VCEngine.getManagers().getData().getPreferenceHolder().setOboeAPI(Oboe.Api.FromInt(index));
        audioApiTypePref.setValue(newValueStr);
        audioApiTypePref.setSummary(audioApiTypePref.getEntry());
        return true;
    }

    /**
     * Switching off saves the current selection and clears the list; switching on saves an
     * explicit new selection, if any, and restores the saved selection; with no change in the
     * on/off state, an explicit new selection is only saved.
     */
    private void updateMediaDownloadValues(boolean isDownloadEnable, MultiSelectSwitchPreference multiSelectSwitchPreference, Set<String> newValues) {
        Context context = multiSelectSwitchPreference.getContext();

        // The preference key picks the network branch; the three branches differ only in which
        // stored set, flag and list they touch.
        if (multiSelectSwitchPreference.getKey().equals(context.getString(R.string.pref_media_download_mobile_network))) {
            AppLogger.i("autodownloadCheck", "mobile " + isDownloadEnable);
            AppLogger.i("autodownloadCheck", "isMobileDownloadEnable " + isMobileDownloadEnable);
            // Only a real on/off change enters here. For example, mobile was on with {photo,
            // video} and is switched off: the set is saved, the list is cleared and the flag
            // becomes false. Switching on later restores {photo, video}.
            if (isDownloadEnable != isMobileDownloadEnable) {
                if (isDownloadEnable) {
                    if (newValues != null) {
                        pm.setSavedMediaDownloadMobile(newValues);
                    }
                    preferenceMediaMobile.setValues(pm.getSavedMobileDownloadValues());
                } else {
                    AppLogger.i("autodownloadCheck", "autodownloadCheck " + preferenceMediaMobile.getValues());
                    // The current selection is saved before the list is emptied, so it can be
                    // restored when the network is switched back on.
                    pm.setSavedMediaDownloadMobile(preferenceMediaMobile.getValues());
                    multiSelectSwitchPreference.setValues(Collections.emptySet());
                }
                pm.setMediaDownloadEnableMobile(isDownloadEnable);
                isMobileDownloadEnable = isDownloadEnable;
            } else {
                if (isDownloadEnable) {
                    if (newValues != null) {
                        pm.setSavedMediaDownloadMobile(newValues);
                    }
                }
            }
        } else if (multiSelectSwitchPreference.getKey().equals(context.getString(R.string.pref_media_download_wifi))) {
            AppLogger.i("autodownloadCheck", "wifi " + isDownloadEnable);
            AppLogger.i("autodownloadCheck", "isWifiDownloadEnable " + isWifiDownloadEnable);
            if (isDownloadEnable != isWifiDownloadEnable) {
                if (isDownloadEnable) {
                    if (newValues != null) {
                        pm.setSavedMediaDownloadWifi(newValues);
                    }
                    preferenceMediaWifi.setValues(pm.getSavedWifiDownloadValues());
                } else {
                    AppLogger.i("autodownloadCheck", "saveWifi " + preferenceMediaWifi.getValues());
                    pm.setSavedMediaDownloadWifi(preferenceMediaWifi.getValues());
                    multiSelectSwitchPreference.setValues(Collections.emptySet());
                }
                pm.setMediaDownloadEnableWifi(isDownloadEnable);
                isWifiDownloadEnable = isDownloadEnable;
            } else {
                if (isDownloadEnable) {
                    if (newValues != null) {
                        pm.setSavedMediaDownloadWifi(newValues);
                    }
                }
            }
        } else if (multiSelectSwitchPreference.getKey().equals(context.getString(R.string.pref_media_download_roaming))) {
            AppLogger.i("autodownloadCheck", "roaming " + isDownloadEnable);
            AppLogger.i("autodownloadCheck", "isRoamingDownloadEnable " + isRoamingDownloadEnable);
            if (isDownloadEnable != isRoamingDownloadEnable) {
                if (isDownloadEnable) {
                    if (newValues != null) {
                        pm.setSavedMediaDownloadRoaming(newValues);
                    }
                    preferenceMediaRoaming.setValues(pm.getSavedRoamingDownloadValues());
                } else {
                    AppLogger.i("autodownloadCheck", "saveRoaming " + preferenceMediaRoaming.getValues());
                    pm.setSavedMediaDownloadRoaming(preferenceMediaRoaming.getValues());
                    multiSelectSwitchPreference.setValues(Collections.emptySet());
                }
                pm.setMediaDownloadEnableRoaming(isDownloadEnable);
                isRoamingDownloadEnable = isDownloadEnable;
            } else {
                if (isDownloadEnable) {
                    if (newValues != null) {
                        pm.setSavedMediaDownloadRoaming(newValues);
                    }
                }
            }
        }

        // The summary is built from the list's values after the branch ran, so a cleared list
        // shows the disabled text.
        multiSelectSwitchPreference.setSummary(multiSelectSwitchPreference.getValues().isEmpty() ?
                context.getString(R.string.auto_download_disabled_str)
                : buildMediaPreferenceSummary(multiSelectSwitchPreference.getValues(), multiSelectSwitchPreference));
    }

    /**
     * Builds the list summary. When the selection has as many values as the list has entries, it
     * returns the "all media" text. Otherwise it joins the matching entries in list order with ",
     * " and cuts at the last comma. With values p, v, f, entries Photo, Video, File and a
     * selection {f, p}, the result is "Photo, File".
     */
    public String buildMediaPreferenceSummary(Set<String> values, MultiSelectListPreference preference) {
        CharSequence[] entryValues = preference.getEntryValues();
        CharSequence[] entries = preference.getEntries();
        if (values.size() == entryValues.length) {
            return preference.getContext().getString(R.string.all_media_str);
        } else {
            String summary = "";
            for (int i = 0; i < entryValues.length; i++) {
                for (String value : values) {
                    if (entryValues[i].equals(value)) {
                        summary = new StringBuilder(summary).append(entries[i]).append(", ").toString();
                    }
                }
            }
            return summary.substring(0, summary.lastIndexOf(','));
        }
    }

    /**
     * Sets the list value, then stores the parsed index as either the ringtone type or the
     * notification sound; the notification path first clears any custom chat sound. Values are the
     * index strings built by configureAppSoundEntries, so "1" selects "none".
     */
    private void handleAppSoundPreferenceClick(ListPreference soundTypePref, Object newValue, boolean isRingtone) {
        if (newValue instanceof String) {
            String value = (String) newValue;
            soundTypePref.setValue(value);
            int type = Integer.parseInt(value);
            if (isRingtone) {
                RingtoneStorage.getInstance().setRingtoneType(type);
            } else {
                VCEngine.appInfo().getCustomizableLogicHelper().setChatNotificationSound(null);
                RingtoneStorage.getInstance().setNotificationSound(type);
            }
        }
        setSummary(soundTypePref);
    }

    /**
     * The summary is replaced only when the current value has an entry, so an unknown value keeps
     * the previous summary.
     */
    private void setSummary(ListPreference ringtonePref) {
        CharSequence ringtoneType = ringtonePref.getEntry();
        if (ringtoneType != null) {
            ringtonePref.setSummary(ringtoneType);
        }
    }

    /**
     * An intent extra overrides the argument read just before it; getSerializableExtra only tests
     * that the extra is present.
     */
    void parseParams() {
        Intent intent = requireActivity().getIntent();
        if (intent.getSerializableExtra(SETTINGS_TYPE) != null) {
            type = intent.getStringExtra(SETTINGS_TYPE);
        }
    }

    /**
     * The stored API index selects the list item by position, so it must fall within the list's
     * range; the summary shows that entry and changes go to handleAudioEngineTypeChange.
     */
    private void initAudioAdvancedListSettings() {
        if (mAudioGroup == null) {
            mAudioGroup = (PreferenceCategory) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_audio));
        }

        ListPreference audioApiTypePref = (ListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_key_audio_engine_type));

        if (audioApiTypePref != null) {
            int oboeApiValue = pm.getOboeApiValue();
            audioApiTypePref.setDefaultValue(oboeApiValue);
            audioApiTypePref.setValueIndex(oboeApiValue);
            CharSequence entry = audioApiTypePref.getEntry();
            if (entry != null) {
                audioApiTypePref.setSummary(entry);
            }

            audioApiTypePref.setOnPreferenceChangeListener((preference, newValue) ->
                    handleAudioEngineTypeChange(audioApiTypePref, preference, newValue));

        }
    }

    private void initOpenCameraSettingBtn() {
        ButtonPreference openCameraSettingsBtnPref = (ButtonPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_pref_open_camera_settings));

        // The camera settings button is kept only on the video bar device named by
        // IsVideoBarPrilaVel025; its listener is still set on the removed preference.
        if (!DeviceInfo.IsVideoBarPrilaVel025() && openCameraSettingsBtnPref != null) {
            videoGroup.removePreference(openCameraSettingsBtnPref);
        }
        // When the camera-settings app has no launch intent, or cannot be started, the button
        // removes itself so it is not offered again.
        if (openCameraSettingsBtnPref != null) {
            openCameraSettingsBtnPref.setOnPreferenceClickListener(preference -> {
                final String packageName = "com.vhd.camerasetting";
                PackageManager manager = VCEngine.appInfo().getAppCtx().getPackageManager();
                try {
                    Intent intent = manager.getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        videoGroup.removePreference(openCameraSettingsBtnPref);
                        return true;
                    }
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    videoGroup.removePreference(openCameraSettingsBtnPref);
                }
                return false;
            });
        }
    }

    /**
     * Offers to open the store app; the positive button starts its launcher activity only when
     * that package has a launch intent, and a failed start is only logged.
     */
    private void showGoToAppStoreDialog() {
        TCAlertDialog appDialog = new TCAlertDialog();
        final String packageName = "com.prilavel.trueconfappstore";
        appDialog.showAlertDialog(requireActivity(), R.string.app_not_found, R.string.go_to_app_store,
                AppName.format(R.string.pr_cb_title_open_appstore), getPrimaryColor(), getPrimaryColor(),
                (dialog, which) -> {
                    PackageManager mng = VCEngine.appInfo().getAppCtx().getPackageManager();
                    try {
                        Intent intent = mng.getLaunchIntentForPackage(packageName);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            requireActivity().startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        // Application can't be opened
                        e.printStackTrace();
                    }
                }, R.string.cancel);
    }

    /**
     * Keeps the category with the open button only on the device that passes the DeviceInfo check
     * and when the package is installed; otherwise the category is removed. The title is filled
     * from the "open %s" template, and a tap launches the app or falls back to the store dialog.
     */
    private void initOpenZoomBtn() {
        PreferenceCategory openZoomCategoryPref = (PreferenceCategory) findPreference(getResources().getString(R.string.pr_category_key_pref_config_zoom));
        Preference openZoomBtnPref = findPreference(getResources().getString(R.string.pr_pref_open_zoom));
        final String packageName = "us.zoom.videomeetings";
        PackageManager manager = VCEngine.appInfo().getAppCtx().getPackageManager();
        if (openZoomBtnPref == null || openZoomCategoryPref == null) {
            return;
        }
        if (!DeviceInfo.IsVideoBarPrilaVel025() || !packageInstalled(packageName, manager)) {
            getPreferenceScreen().removePreference(openZoomCategoryPref);
            return;
        }
        openZoomBtnPref.setTitle(String.format(getResources().getString(R.string.pr_title_open), getResources().getString(R.string.pr_title_zoom)));
        openZoomBtnPref.setOnPreferenceClickListener(preference -> {
            try {
                Intent intent = manager.getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    showGoToAppStoreDialog();
                    return false;
                }
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                requireActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showGoToAppStoreDialog();
            }
            return false;
        });

    }

    /**
     * Same as initOpenZoomBtn for a second package: the category is removed unless the device
     * check passes and the package is installed, and a tap launches the app or falls back to the
     * store dialog.
     */
    private void initOpenTeamsBtn() {
        PreferenceCategory openCategoryPref = (PreferenceCategory) findPreference(getResources().getString(R.string.pr_category_key_pref_config_teams));
        Preference openTeamsBtnPref = findPreference(getResources().getString(R.string.pr_pref_open_teams));
        final String packageName = "com.microsoft.teams";
        PackageManager manager = VCEngine.appInfo().getAppCtx().getPackageManager();
        if (openTeamsBtnPref == null || openCategoryPref == null) {
            return;
        }
        if (!DeviceInfo.IsVideoBarPrilaVel025() || !packageInstalled(packageName, manager)) {
            getPreferenceScreen().removePreference(openCategoryPref);
            return;
        }
        openTeamsBtnPref.setTitle(String.format(getResources().getString(R.string.pr_title_open), getResources().getString(R.string.pr_title_teams)));
        openTeamsBtnPref.setOnPreferenceClickListener(preference -> {
            try {
                Intent intent = manager.getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    showGoToAppStoreDialog();
                    return false;
                }
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                requireActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showGoToAppStoreDialog();
            }
            return false;
        });
    }

    /**
     * Sets up the echo-canceller list from the preference holder's mode. The listener acts only
     * when the choice differs from the current value, stores it, updates value and summary, and
     * returns whether anything changed, so choosing the same item does nothing.
     */
    private void initEchocancellationSettings(PreferenceScreen prefScreen) {
        ListPreference audioApiTypePref = (ListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_tv_conference_echocancellation_setting));
        mAudioGroup = (PreferenceCategory) prefScreen.findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_audio));

        if (audioApiTypePref != null) {
            IPreferenceHolder preferenceHolder = VCEngine.getManagers().getData().getPreferenceHolder();
            int echoCancellationMode = preferenceHolder.getEchoCancellationMode();
            audioApiTypePref.setDefaultValue(echoCancellationMode);
            CharSequence entry = audioApiTypePref.getEntry();
            if (entry != null) {
                audioApiTypePref.setSummary(entry);
            }
            audioApiTypePref.setOnPreferenceChangeListener((preference, newValue) -> {
                boolean isModified = false;
                String newValueStr = newValue.toString();
                if (!audioApiTypePref.getValue().equals(newValueStr)) {
                    int index = Integer.parseInt(newValueStr);
                    preferencesManager.setEchoCancellerMode(index);
                    // The holder and the preferences manager both receive the new mode.
                    preferenceHolder.setEchoCancellationMode(index);
                    audioApiTypePref.setValue(newValueStr);
                    audioApiTypePref.setSummary(audioApiTypePref.getEntry());
                    isModified = true;
                }
                return isModified;
            });
        }
    }

    /**
     * Noise suppression is read from and written to pm; returning true lets the library persist
     * the switch too.
     */
    private void initNoiseSuppressionPreference() {
        TwoStatePreference noiseSuppressionPref = (TwoStatePreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_key_noise_suppression));
        if (noiseSuppressionPref != null) {
            noiseSuppressionPref.setChecked(pm.getNoiseSuppression());
            noiseSuppressionPref.setOnPreferenceChangeListener((preference, newValue) -> {
                pm.setNoiseSuppression((boolean) newValue);
                return true;
            });
        }
    }

    /**
     * Finds the three media lists and loads the stored on/off flags into the static fields.
     * updateMediaDownloadValues is then called with each stored flag equal to its field and null
     * values, so it only refreshes summaries and saves nothing; the shared listener is attached
     * after that. The summaries are set again at the end from the lists' current values.
     */
    private void initMediaDownloadPreference() {
        preferenceMediaMobile = (MultiSelectListPreference)
                getPreferenceScreen().findPreference(getString(R.string.pref_media_download_mobile_network));
        preferenceMediaWifi = (MultiSelectListPreference)
                getPreferenceScreen().findPreference(getString(R.string.pref_media_download_wifi));
        preferenceMediaRoaming = (MultiSelectListPreference)
                getPreferenceScreen().findPreference(getString(R.string.pref_media_download_roaming));

        preferenceMediaMobile.setValues(pm.getSavedMobileDownloadValues());
        preferenceMediaWifi.setValues(pm.getSavedWifiDownloadValues());

        isMobileDownloadEnable = getIsMobileDownloadEnable(pm);
        isWifiDownloadEnable = getIsWifiDownloadEnable(pm);
        isRoamingDownloadEnable = getIsRoamingDownloadEnable(pm);

        AppLogger.i("autodownloadCheck", "isMobileDownloadEnable " + isMobileDownloadEnable);
        AppLogger.i("autodownloadCheck", "isWifiDownloadEnable " + isWifiDownloadEnable);
        AppLogger.i("autodownloadCheck", "isRoamingDownloadEnable " + isRoamingDownloadEnable);

        updateMediaDownloadValues(isMobileDownloadEnable, (MultiSelectSwitchPreference) preferenceMediaMobile, null);
        updateMediaDownloadValues(isWifiDownloadEnable, (MultiSelectSwitchPreference) preferenceMediaWifi, null);
        updateMediaDownloadValues(isRoamingDownloadEnable, (MultiSelectSwitchPreference) preferenceMediaRoaming, null);

        ((MultiSelectSwitchPreference) preferenceMediaMobile).setOnMediaPreferenceChangeListener(mMediaListener);
        ((MultiSelectSwitchPreference) preferenceMediaWifi).setOnMediaPreferenceChangeListener(mMediaListener);
        ((MultiSelectSwitchPreference) preferenceMediaRoaming).setOnMediaPreferenceChangeListener(mMediaListener);

        Set<String> valuesM = preferenceMediaMobile.getValues();
        Set<String> valuesW = preferenceMediaWifi.getValues();
        Set<String> valuesR = preferenceMediaRoaming.getValues();
        preferenceMediaMobile.setSummary(valuesM.isEmpty() ?
                getString(R.string.auto_download_disabled_str) : buildMediaPreferenceSummary(valuesM, preferenceMediaMobile));
        preferenceMediaWifi.setSummary(valuesW.isEmpty() ?
                getString(R.string.auto_download_disabled_str) : buildMediaPreferenceSummary(valuesW, preferenceMediaWifi));
        preferenceMediaRoaming.setSummary(valuesR.isEmpty() ?
                getString(R.string.auto_download_disabled_str) : buildMediaPreferenceSummary(valuesR, preferenceMediaRoaming));
    }

    /**
     * When the developer preset forces a camera angle (any value other than -1), the
     * display-orientation switch is removed; otherwise it shows the holder's current setting.
     */
    private  void setCameraDisplayOrientation() {
        TwoStatePreference cameraDisplayOrientationTwoStatePreference = (TwoStatePreference)
                getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_use_camera_set_display_orientation));

        if (cameraDisplayOrientationTwoStatePreference != null) {
            if (VCEngine.getDevPreset().FORCE_CAMERA_ANGLE != -1) {
                videoGroup.removePreference(cameraDisplayOrientationTwoStatePreference);
            } else {
                cameraDisplayOrientationTwoStatePreference.setChecked(VCEngine.getManagers().getData()
                        .getPreferenceHolder().isUseCameraSetDisplayOrientation());
            }
        }
    }

    /**
     * Wires the system-settings button and enables the "turn off notifications" switch only while
     * that property holds its default.
     */
    private void initPrefsNotifications() {
        ButtonPreference systemSettingsButtonPreference = (ButtonPreference)
                getPreferenceScreen().findPreference(getResources().getString(R.string.pr_pref_system_settings));

        if (systemSettingsButtonPreference != null) {
            systemSettingsButtonPreference.setButtonOnClickListener(this::handleOpenSystemSettings);
        }

        CustomSwitch offNotificationSwitch = (CustomSwitch) getPreferenceScreen().
                findPreference(getResources().getString(R.string.pr_cb_key_off_notifications));
        if (offNotificationSwitch != null) {
            offNotificationSwitch.setEnabled(DisableNotificationsProperty.INSTANCE.isDefault());
        }
    }

    /**
     * Shows the system-settings category only when the reader allows it, with a button that opens
     * the settings; otherwise the whole category is removed.
     */
    private void initSystemSettingsButtonVisibility() {
        PreferenceCategory systemSettingsCategory = (PreferenceCategory) getPreferenceScreen()
                .findPreference(getResources().getString(R.string.pr_category_key_pref_config_system_settings));

        if (new ShowSystemSettingsReader().show()) {
            ButtonPreference systemSettingsButtonPreference = (ButtonPreference)
                    getPreferenceScreen().findPreference(getResources().getString(R.string.pr_pref_system_settings));
            if (systemSettingsButtonPreference != null) {
                systemSettingsButtonPreference.setButtonOnClickListener(this::handleSystemSettingsButtonClick);
            }
        } else if (systemSettingsCategory != null) {
            getPreferenceScreen().removePreference(systemSettingsCategory);
        }
    }

    /**
     * Needs both the proxy category and its radio group, returning early if either is missing. The
     * category reference is kept so it can be re-added after the observer removes it. Each
     * proxy-info emission rebuilds the summary, checked item and enabled state.
     */
    private void initProxyPreferences() {
        Preference proxyCategory = getPreferenceScreen().
                findPreference(getResources().getString(R.string.pr_category_key_pref_config_proxy));
        if (proxyCategory == null) {
            return;
        }
        RadioGroupPreference proxyGroupPreference = (RadioGroupPreference)
                getPreferenceScreen().findPreference(getResources().getString(R.string.pref_proxy_radio_group));

        if (proxyGroupPreference == null) {
            return;
        }

        VCEngine.getManagers().getAppLogic().getProxyManager().getProxyInfo().observe(this, proxyInfo -> {
            ProxyState proxyState = proxyInfo.getState();
            TCProxyConfig proxyConfig = proxyInfo.getConfig();

            Preference proxyCategory1 = getPreferenceScreen().
                    findPreference(getResources().getString(R.string.pr_category_key_pref_config_proxy));
            // A previous emission may have removed the category while changes were blocked and the
            // proxy was off, so it is added back before updating.
            if (proxyCategory1 == null) {
                getPreferenceScreen().addPreference(proxyCategory);
            }

            // A manual config shows host and port beside the web-proxy option; for host "proxy"
            // and port 8080 the summary is "proxy:8080".
            if (proxyConfig instanceof Manual) {
                String webProxyKey = getResources().getString(R.string.pr_rb_key_web_proxy);
                Manual manualConfig = (Manual) proxyConfig;
                String proxyInfoStr = manualConfig.getHost() + ":" + manualConfig.getPort();
                proxyGroupPreference.setSummary(webProxyKey, proxyInfoStr);
            }

            ChangeState changeState = proxyState.getCanChange();

            // The proxy dialog opens on each emission whose UI event is ShowProxyDialog.
            if (proxyState.getProxyUIEvent() instanceof ShowProxyDialog) {
                ProxyDialogs.INSTANCE.showProxyDialog(requireActivity());
            }

            String noProxyKey = getResources().getString(R.string.pr_rb_key_no_proxy);
            String webProxyKey = getResources().getString(R.string.pr_rb_key_web_proxy);
            boolean status = proxyState.getStatus() == ProxyStatus.ON;

            // While changes are blocked, an active proxy is shown checked with both options
            // disabled, and an inactive one hides the category. Otherwise the button matching the
            // status is checked and both options are enabled.
            if (changeState instanceof Blocked) {
                if (status) {
                    proxyGroupPreference.setChecked(webProxyKey);
                    proxyGroupPreference.setEnabled(webProxyKey, false);
                    proxyGroupPreference.setEnabled(noProxyKey, false);
                } else {
                    getPreferenceScreen().removePreference(proxyCategory);
                }
            } else {
                if (status) {
                    proxyGroupPreference.setChecked(webProxyKey);
                } else {
                    proxyGroupPreference.setChecked(noProxyKey);
                }
                proxyGroupPreference.setEnabled(webProxyKey, true);
                proxyGroupPreference.setEnabled(noProxyKey, true);
            }
            // The listener is set again on every emission; setting it replaces the previous one.
            proxyGroupPreference.setOnPreferenceChangeListener(this::handleProxyModeChange);
        });
    }

    /**
     * Sets up the single TV screen: it finds the video and audio categories first, because later
     * steps remove preferences from them. It hides the network-state option unless pm has it
     * enabled and removes an empty camera list, then runs the shared audio, video, codec, theme,
     * notification and app-launch setup.
     */
    private void initTv() {
        videoGroup = ((PreferenceCategory) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_video)));
        if (videoGroup != null && fromOnboarding) {
            scrollToPreference(videoGroup);
        }

        ignoreNetworkStates = (PreferenceCategory) getPreferenceScreen()
                .findPreference(getResources().getString(R.string.pr_category_key_pref_ignore_network_states));
        // When the option is off, the checkbox and then its category are removed; when on, the
        // checkbox is forced to checked.
        if (!pm.isIgnoreNetworkStates()) {
            Preference ignoreNetworkStatePref = getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_cb_key_ignore_network_state));
            if (ignoreNetworkStatePref != null) {
                ignoreNetworkStates.removePreference(ignoreNetworkStatePref);
            }
            Preference ignoreNetworkStatesCategory = getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_category_key_pref_ignore_network_states));
            if (ignoreNetworkStatesCategory != null) {
                getPreferenceScreen().removePreference(ignoreNetworkStatesCategory);
            }
        } else {
            TwoStatePreference ignoreNetworkStatePref = (CheckBoxPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_cb_key_ignore_network_state));
            if (ignoreNetworkStatePref != null) {
                ignoreNetworkStatePref.setChecked(true);
            }
        }

        mAudioGroup = (PreferenceCategory) getPreferenceScreen()
                .findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_audio));

        mCameraInfoListPreference = (ListPreference) getPreferenceScreen()
                .findPreference(getResources().getString(R.string.pr_list_available_cameras_list));
        // An empty camera list is hidden here; setCameraListPreference adds it back once the
        // device list arrives.
        if (mCameraInfoListPreference != null
                && (mCameraInfoListPreference.getEntries() == null || mCameraInfoListPreference.getEntryValues().length == 0)) {
            videoGroup.removePreference(mCameraInfoListPreference);
        }

        setAudioPreference();
        setCameraDisplayOrientation();
        setExternalCameraTurnAngle();
        initHwCodecPreferences(getPreferenceScreen());
        initAudioAdvancedListSettings();
        configureChangeAppThemePreference();
        initPrefsNotifications();
        initOpenCameraSettingBtn();
        initOpenZoomBtn();
        initOpenTeamsBtn();
        initNoiseSuppressionPreference();
    }

    /**
     * On TV it inflates the TV layout and hands the screen to sh before the TV setup runs.
     * Otherwise the SETTINGS_TYPE name picks one of five layouts and the matching setup, and sh
     * receives the screen after it is built. Some setup calls register activity-result launchers,
     * so they must stay inside this onCreate-time callback.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        isAndroidTvMode = ConfigurationHelper.isAndroidTvMode();
        if (isAndroidTvMode) {
            setPreferencesFromResource(R.xml.pref_config_tv, rootKey);
            sh.setPreferenceScreen(getPreferenceScreen());
            initTv();
            initAntiBandingSettings();
            sh.initPrefsAdvanced(getPreferenceScreen());
            configureAutoReceiveCalls();
            sh.initTv(getPreferenceScreen());
            sh.initAppStatusPref(getPreferenceScreen());
            configureClearHistoryPreferences();
            configureRingtonePreference();
            configureMirrorSelfView();

        } else {
            // Without the argument the fragment schedules its own removal; the commit runs later,
            // so the code below still executes.
            if (requireArguments().containsKey(SETTINGS_TYPE)) {
                type = requireArguments().getString(SETTINGS_TYPE);
            } else {
                FragmentTransaction trx = requireActivity().getSupportFragmentManager().beginTransaction();
                trx.remove(this);
                trx.commit();
            }
            parseParams();

            String settingsType = this.type;
            switch (SettingsType.valueOf(settingsType)) {
                case CALLS_AND_CONFERENCES:
                    setPreferencesFromResource(R.xml.pref_config_calls, rootKey);
                    sh.initPrefsCalls(getPreferenceScreen());
                    configureAutoReceiveCalls();
                    configureMirrorSelfView();
                    configureVirtualBackgroundPreference();
                    break;
                case MEMORY_AND_NETWORK:
                    setPreferencesFromResource(R.xml.pref_config_memory, rootKey);
                    initMediaDownloadPreference();
                    initProxyPreferences();
                    break;
                case CHATS:
                    setPreferencesFromResource(R.xml.pref_config_chats, rootKey);
                    initChatEventsPreference();
                    break;
                case NOTIFICATIONS_AND_SOUNDS:
                    setPreferencesFromResource(R.xml.pref_config_notifications, rootKey);
                    sh.initAppStatusPref(getPreferenceScreen());
                    initPrefsNotifications();
                    configureRingtonePreference();
                    configureVibrationPreference();
                    configureUnreadCounterPreference();
                    break;
                case ADVANCED_SETTINGS:
                    setPreferencesFromResource(R.xml.pref_config_advanced_settings, rootKey);
                    sh.initPrefsAdvanced(getPreferenceScreen());
                    initAdvanced();
                    break;
                default:
                    FragmentTransaction trx = requireActivity().getSupportFragmentManager().beginTransaction();
                    trx.remove(this);
                    trx.commit();
            }
            sh.setPreferenceScreen(getPreferenceScreen());
        }
    }

}
