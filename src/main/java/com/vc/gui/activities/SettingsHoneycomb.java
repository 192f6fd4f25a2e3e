/*
 * Hosts the app's settings screens in an activity whose content is a preference fragment. The
 * fragment is chosen at creation time by the device mode and by a settings type read from the
 * launching intent. The activity owns the window look and a toolbar it rebuilds on each resume. It
 * listens on EventBus only between resume and pause, and closes itself on logout, during a
 * conference, or when an urgent activity takes over. The nested fragment loads one preference XML,
 * wires each preference's listener to write the choice to stored preferences and to the engine,
 * audio, video, chat or proxy managers, and refreshes summaries by hand. Nested screens open as
 * new fragment instances on the back stack, and static fields carry camera angles and media
 * download flags across instances.
 */
package com.vc.gui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.ArraySet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;


import com.prilavel.media.R;
import com.vc.app.App;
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
import com.vc.events.EventThemeChanged;
import com.vc.events.EventUpdateFormOrder;
import com.vc.events.EventVideoDeviceList;
import com.vc.events.EventVideoDeviceListChanged;
import com.vc.events.system.EventBackgroundModeChanged;
import com.vc.gui.activities.call.VirtualBackgroundHelper;
import com.vc.gui.dialogs.ProxyDialogs;
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog;
import com.vc.gui.fragments.abs.SettingsBaseFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;
import com.vc.gui.logic.preference.AudioDevicePrefListPresenter;
import com.vc.gui.views.preference.ButtonPreference;
import com.vc.gui.views.preference.CustomListPreferenceDialog;
import com.vc.gui.views.preference.CustomSwitch;
import com.vc.gui.views.preference.MultiSelectSwitch;
import com.vc.gui.views.preference.RadioGroupPreference;
import com.vc.gui.views.preference.RingtoneListPreference;
import com.vc.gui.views.preference.RingtoneListPreferenceDialog;
import com.vc.gui.views.preference.SeekBarBandWidthPreferenceDialog;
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
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.ShowSystemSettingsReader;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.DebugHelper;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.AppName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * Implements the start-screen callback so nested preference screens are pushed as new fragments.
 * Implements the theme listener so setTheme can be run again when the theme changes.
 */
public class SettingsHoneycomb extends TCBaseActivity implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback, ThemeChangeListener {
    /**
     * Marker stored when no built-in camera angle was chosen; initValues and the turn-angle
     * listeners compare against it rather than against a real angle.
     */
    public static final int CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED = 555;
    /**
     * Marker for an unspecified external camera angle; it differs from the built-in marker, so the
     * two must not be mixed.
     */
    public static final int CUSTOM_VAL_OF_EXTERNAL_CAMERA_ANGLE_IS_UNSPECIFIED = -1;
    private static final String TAG = SettingsHoneycomb.class.getSimpleName();
    private Toolbar toolbar;
    /**
     * Static, so the chosen angles outlive any one activity; externalCameraAngleInt starts at 0,
     * the int default, until initValues or the external angle listener sets it.
     */
    public static int externalCameraAngleInt;
    /**
     * The built-in angles start as unspecified and are replaced only by a stored value other than
     * the marker.
     */
    public static int builtInCamera1AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
    public static int builtInCamera2AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
    private final boolean PRINT_LOG = false;

    /**
     * Holds the last fragment pushed for a nested screen; the root fragment added in onCreateImpl
     * is not stored here.
     */
    private SettingsFragment fragment;

    /**
     * Preferences store for the activity, created in onCreateImpl before any EventBus callback can
     * use it, since registration only happens later in onResumeImpl.
     */
    private PreferencesManager pm;

    /**
     * Loads stored camera angles into the static fields, reading only the external angle in TV
     * mode and only the two built-in angles otherwise. A stored marker leaves the field as it was;
     * for example, a stored -1 on TV keeps externalCameraAngleInt at 0 in a fresh process. The
     * external angle is passed to VideoDeviceManager in both modes, so outside TV mode it sends
     * whatever the static field already holds.
     */
    public static void initValues(Context context, PreferencesManager pm) {
        DebugHelper.use().indicateTheProblem("External Camera Turn Angle");

        if (ConfigurationHelper.isAndroidTvMode(context)) {
            int angle = pm.getSpecifiedExternalCameraTurnAngle();
            DebugHelper.use().print("obtaining turn angle from preferences =" + angle);

            if (angle != CUSTOM_VAL_OF_EXTERNAL_CAMERA_ANGLE_IS_UNSPECIFIED) {
                externalCameraAngleInt = angle;
            }
        } else {
            int builtInCamera1TurnAngle = pm.getSpecifiedBuiltInCamera1TurnAngle();
            int builtInCamera2TurnAngle = pm.getSpecifiedBuiltInCamera2TurnAngle();
            if (builtInCamera1TurnAngle != CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                builtInCamera1AngleInt = builtInCamera1TurnAngle;
            }
            if (builtInCamera2TurnAngle != CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                builtInCamera2AngleInt = builtInCamera2TurnAngle;
            }
        }

        VideoDeviceManager.Instance().SetExternalCameraAngle(externalCameraAngleInt);
    }

    /**
     * Registers the activity on the default EventBus and throws IllegalStateException if it is
     * already registered, so a missing unregister shows up at once; onPauseImpl performs the
     * matching unregister.
     */
    private void listenCallbacks() {
        if (EventBus.getDefault().isRegistered(this)) {
            throw new IllegalStateException(getString(R.string.exception_eventbus));
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Paired with listenCallbacks and called from onPauseImpl, so the activity receives events
     * only while resumed.
     */
    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Picks the toolbar title from the static settings type shared with SettingsFragment; a type
     * with no case here, such as CHATS, keeps the title set in setupToolBar.
     */
    private void setToolbarTitle() {
        switch (SettingsFragment.type) {
            case "CALLS_AND_CONFERENCES":
                toolbar.setTitle(R.string.calls);
                break;

            case "ADVANCED_SETTINGS":
                toolbar.setTitle(R.string.title_settings_toolbar_more);
                break;

            case "MEMORY_AND_NETWORK":
                toolbar.setTitle(R.string.memory_and_network);
                break;

            case "NOTIFICATIONS_AND_SOUNDS":
                toolbar.setTitle(R.string.notifications_and_sounds);
                break;
        }
    }

    /**
     * Builds a fresh toolbar and puts it at the top of the layout that wraps the content view.
     * setTheme calls this on each resume and on theme changes, so an existing toolbar at index 0
     * is removed first; otherwise toolbars would stack. Phones and tablets get a tinted icon,
     * tinted text, a background color and a type-based title. TV only gets a background chosen by
     * the saved theme.
     */
    private void setupToolBar() {
        boolean isTVDevice = ConfigurationHelper.isAndroidTvMode();
        // The parent of the content frame is cast to LinearLayout, so the toolbar added at index 0
        // sits above the fragment content.
        ViewGroup contentView = (LinearLayout) findViewById(android.R.id.content).getParent();

        // Inflated with attachToRoot false so it can be inserted at a chosen index below.
        toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, contentView, false);

        toolbar.setTitle(R.string.title_settings_toolbar);

        if (contentView.getChildAt(0) instanceof Toolbar) {
            contentView.removeViewAt(0);
        }

        contentView.addView(toolbar, 0);

        // On TV, leaving the advanced screen resets the title to the base settings title before
        // back is dispatched, because the TV branch never calls setToolbarTitle.
        toolbar.setNavigationOnClickListener(view -> {
            if (toolbar.getTitle().equals(getResources().getString(R.string.title_settings_toolbar_more)) && isTVDevice) {
                toolbar.setTitle(R.string.title_settings_toolbar);
            }
            getOnBackPressedDispatcher().onBackPressed();
        });

        if (!isTVDevice) {
            Drawable backButton = toolbar.getNavigationIcon();

            if (backButton != null) {
                // SRC_IN keeps the icon's shape and replaces its color with the secondary text
                // color.
                backButton.setColorFilter(new PorterDuffColorFilter(getSecondaryTextColor(), PorterDuff.Mode.SRC_IN));
            }

            // Set again so the toolbar draws the tinted drawable.
            toolbar.setNavigationIcon(backButton);

            toolbar.setTitleTextColor(getSecondaryTextColor());

            toolbar.setBackgroundColor(getBackgroundColor());

            setToolbarTitle();
        } else {
            // Compares the saved theme name with the DARK enum name; a dark theme uses the
            // background attribute and any other theme uses the primary attribute.
            String currentTheme = new PreferencesManager(SettingsHoneycomb.this).getSavedTheme(true);
            boolean isDark = currentTheme.equals(ThemeHelper.Themes.DARK.name());
            int backgroundToolbar = isDark ? R.attr.background_1 : R.attr.primary_1;
            toolbar.setBackgroundColor(getColorAttr(backgroundToolbar));
        }
    }

    /**
     * Sticky, so a mode change posted before this activity registered is still delivered on
     * registration. Switching to ALWAYS_ON opens the system request to ignore battery
     * optimizations only when the app is not already exempt and the request was not shown before,
     * then records that it was shown. Any other mode clears that record, so a later switch to
     * ALWAYS_ON asks again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBackgroundModeChanged(EventBackgroundModeChanged eventBackgroundModeChanged) {
        if (eventBackgroundModeChanged.Mode.equals(BackgroundMode.ALWAYS_ON)) {
            if (!pm.isBatteryOptimizationShown()) {
                boolean isIgnoringBatteryOptimizations;
                // This local PowerManager hides the preferences field of the same name, so the
                // field is reached as this.pm in this method.
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(getPackageName());
                if (!isIgnoringBatteryOptimizations) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    this.pm.setBatteryOptimizationShown(true);
                }
            }
        } else {
            this.pm.setBatteryOptimizationShown(false);
        }

        // Removing the sticky event stops it from being delivered again each time onResumeImpl
        // registers the activity.
        EventBus.getDefault().removeStickyEvent(eventBackgroundModeChanged);
    }

    /**
     * Finishes at once during a conference. The root SettingsFragment is added only on a first
     * start, because after recreation the fragment manager restores the fragments it already had.
     */
    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();

        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isConference()) {
            finish();
            return;
        }

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(android.R.id.content, new SettingsFragment(), TAG);
            transaction.commit();
        }

        pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

        // Picks the preference style by light or dark theme; when neither matches, the activity
        // keeps its current theme.
        if (ThemeHelper.isLightTheme(true)) {
            setTheme(R.style.AppThemePreferenceLight);
        } else if (ThemeHelper.isDarkTheme(true)) {
            setTheme(R.style.AppThemePreferenceDark);
        }
    }

    /**
     * Sticky, so a logout posted while the screen was not registered still closes it as soon as it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLocalLogout eventLocalLogout) {
        AppLogger.i(TAG, "Receive eventLogout");
        finish();
    }

    /**
     * Consumes the hardware MENU key by returning true, so it is not passed on; every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            TraceHelper.printTraceMethodName();
            TraceHelper.print("Hardware MENU is pressed. KeyCode is " + keyCode);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stops event delivery, then tells BackupManagerHelper that data changed, each time the screen
     * pauses.
     */
    @Override
    protected void onPauseImpl() {
        TraceHelper.traceActivityLifeCycle();
        notListenCallbacks();
        BackupManagerHelper.getInstance().dataChanged();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Opens a nested preference screen as a new SettingsFragment whose root is that screen's key.
     * The key is passed under the argument name PreferenceFragmentCompat reads as its root, and it
     * arrives as rootKey in onCreatePreferences. The transaction replaces the content and goes on
     * the back stack under the key, so back returns to the parent screen. Returning true tells the
     * caller that the screen was handled.
     */
    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen preferenceScreen) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = new SettingsFragment();

        Bundle args = new Bundle();
        args.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", preferenceScreen.getKey());
        fragment.setArguments(args);

        transaction.replace(android.R.id.content, fragment, preferenceScreen.getKey());

        transaction.addToBackStack(preferenceScreen.getKey());

        transaction.commit();
        return true;
    }

    /**
     * Finishes if an urgent activity was shown or a conference is active; only otherwise does it
     * register for events and rebuild the window background and toolbar. The early returns skip
     * registration for an activity that is finishing.
     */
    @Override
    protected void onResumeImpl() {
        TraceHelper.traceActivityLifeCycle();

        if (ActivitySwitcher.showUrgentActivity(this, null)) {
            finish();
            return;
        }

        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isConference()) {
            finish();
            return;
        }

        listenCallbacks();
        setTheme();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStartImpl() {
        TraceHelper.traceActivityLifeCycle();
    }

    @Override
    protected void onStopImpl() {
        TraceHelper.traceActivityLifeCycle();
    }

    /**
     * Tints a drawable with the settings background color laid over the background_1 color, sets
     * it as the window background, then rebuilds the toolbar. compositeColors blends by alpha, so
     * a translucent settings color lets background_1 show through. When the drawable lookup
     * returns null, only the toolbar is rebuilt.
     */
    @Override
    public void setTheme() {
        Window window = getWindow();

        Drawable background = getDrawable(R.color.grayNormalColor);

        if (background != null) {
            int background_color = ColorUtils.compositeColors(getSettingsBackgroundColor(), getColorAttr(R.attr.background_1));
            background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(background_color,
                    BlendModeCompat.SRC_IN));

            window.setBackgroundDrawable(background);
        }

        setupToolBar();
    }

    /**
     * Both this event and EventCheckInet only give ActivitySwitcher a chance to show an urgent
     * activity; unlike onResumeImpl, the screen is not finished here.
     */
    @Subscribe
    public void onEventMainThread(EventUpdateFormOrder eventUpdateFormOrder) {
        AppLogger.i(TAG, "Receive EventUpdateFormOrder");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Subscribe
    public void onEventMainThread(EventCheckInet eventCheckInet) {
        AppLogger.i(TAG, "Receive EventCheckInet");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    /**
     * When the app follows the system theme, the activity is recreated and the sticky copy of the
     * event is removed. setTheme runs in both cases to refresh the window and toolbar at once.
     */
    @Subscribe
    public void onEventMainThread(EventThemeChanged eventThemeChanged) {
        AppLogger.i(TAG, "EventThemeChange");
        boolean isDefaultTheme = new PreferencesManager(this).isSystemTheme();
        if (isDefaultTheme) {
            recreate();
            EventBus.getDefault().removeStickyEvent(eventThemeChanged);
        }
        setTheme();
    }

    /**
     * One fragment class serves every settings screen; the XML it loads and the listeners it wires
     * depend on TV mode and on the settings type. It subscribes to EventBus between onStart and
     * onStop for camera list, media download, benchmark and background updates.
     */
    public static class SettingsFragment extends SettingsBaseFragment implements ThemeChangeListener {
        private static final int DEFAULT_RINGTONE_ITEMS_COUNT = 12;
        public static final String SETTINGS_TYPE = "SETTINGS_TYPE";

        private final AppRingtoneProvider mAppRingtoneProvider = AppRingtoneProvider.getInstance();
        /**
         * Static flags mirror the stored media download switches for each network, and
         * updateMediaDownloadValues compares new states against them to detect a flip. Roaming
         * starts false and the others true, until initMediaDownloadPreference loads the stored
         * values.
         */
        public static boolean isMobileDownloadEnable = true;
        public static boolean isWifiDownloadEnable = true;
        public static boolean isRoamingDownloadEnable = false;
        /**
         * Static, so the type read by parseParams is also seen by the activity's setToolbarTitle
         * and kept across fragment instances; when the intent has no type extra, the previous
         * value stays.
         */
        protected static String type;
        protected boolean fromOnboarding;
        private boolean isAndroidTvMode;
        private RingtoneListPreference ringtonePref;
        /**
         * Built once from the first ringtone map delivered; the observer in
         * configureRingtonePreference skips later deliveries while both arrays are set.
         */
        private CharSequence[] ringtoneEntries;
        private CharSequence[] ringtoneEntryValues;

        private PreferenceCategory ignoreNetworkStates;
        /**
         * Held so onDisplayPreferenceDialog can pass the latest default melodies to the ringtone
         * dialog.
         */
        private LiveData<Map<String, String>> mDefaultRingtones;
        private LiveData<Map<String, String>> mDefaultNotificationSounds;
        private ListPreference mCameraInfoListPreference;

        /**
         * Created lazily on the first vibration change.
         */
        private IRingtoneVibration mVibrationManager;
        private MultiSelectListPreference preferenceMediaMobile;
        private MultiSelectListPreference preferenceMediaWifi;
        private MultiSelectListPreference preferenceMediaRoaming;

        /**
         * Runs the clear-history setup and the TV-only removal of the theme category.
         */
        @Override
        protected void init() {
            configureClearHistoryPreferences();
            configureChangeAppThemePreference();
        }

        /**
         * Sets up the advanced screen. It scrolls to the video category when the screen was opened
         * from onboarding, and applies proximity, orientation, system settings and incoming video
         * settings outside TV mode. It then wires echo cancellation, the audio engine list and
         * hardware codec settings.
         */
        protected void initAdvanced() {
            videoGroup = (PreferenceCategory) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_video));
            if (videoGroup != null && fromOnboarding) {
                scrollToPreference(videoGroup);
            }
            if (!isAndroidTvMode) {
                setProximitySensorSettingDefaultValue();
                setCameraDisplayOrientation();
                initSystemSettingsButtonVisibility();
                initDontAcceptIncomingVidePreference();
            }
            initEchocancellationSettings(getPreferenceScreen());
            initAudioAdvancedListSettings();
            initHwCodecPreferences(getPreferenceScreen());
            initEchocancellationSettings(getPreferenceScreen());
        }

        /**
         * TV mode loads one combined XML and runs each TV configurator in sequence. Otherwise one
         * XML per type is loaded with its own setup. rootKey limits the tree to a nested screen
         * when this fragment was pushed by onPreferenceStartScreen. A type with no case loads no
         * preferences here.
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
                // Runs before the switch because the switch reads the static type that parseParams
                // sets.
                parseParams();
                switch (type) {
                    case "NOTIFICATIONS_AND_SOUNDS":
                        setPreferencesFromResource(R.xml.pref_config_notifications, rootKey);
                        sh.initAppStatusPref(getPreferenceScreen());
                        initPrefsNotifications();
                        configureRingtonePreference();
                        configureVibrationPreference();
                        configureUnreadCounterPreference();
                        break;
                    case "CALLS_AND_CONFERENCES":
                        setPreferencesFromResource(R.xml.pref_config_calls, rootKey);
                        sh.initPrefsCalls(getPreferenceScreen());
                        configureAutoReceiveCalls();
                        configureMirrorSelfView();
                        configureVirtualBackgroundPreference();
                        break;
                    case "CHATS":
                        setPreferencesFromResource(R.xml.pref_config_chats, rootKey);
                        initChatEventsPreference();
                        break;
                    case "ADVANCED_SETTINGS":
                        setPreferencesFromResource(R.xml.pref_config_advanced_settings, rootKey);
                        sh.initPrefsAdvanced(getPreferenceScreen());
                        initAdvanced();
                        break;
                    case "MEMORY_AND_NETWORK":
                        setPreferencesFromResource(R.xml.pref_config_memory, rootKey);
                        initMediaDownloadPreference();
                        initProxyPreferences();
                        break;
                }
                sh.setPreferenceScreen(getPreferenceScreen());
            }
        }

        /**
         * A change of the switch is forwarded as EventChangeUnreadCounter, and returning true lets
         * the switch store the new state.
         */
        private void configureUnreadCounterPreference() {
            CustomSwitch waitingMessagesPref = (CustomSwitch) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_show_messages_instead_of_chats));
            if (waitingMessagesPref != null) {
                waitingMessagesPref.setOnPreferenceChangeListener((preference, newValue) -> {
                    EventBus.getDefault().post(new EventChangeUnreadCounter((Boolean) newValue));
                    return true;
                });
            }
        }

        /**
         * A null URI, as when the picker returns no data, saves nothing.
         */
        private void handleBackgroundPicked(Uri imageUri) {
            if (imageUri != null) {
                VirtualBackgroundHelper helper = new VirtualBackgroundHelper(requireActivity().getApplicationContext());
                helper.saveBackground(imageUri);
            }
        }

        /**
         * Removes the vibration list when the device reports no vibration; otherwise it shows the
         * current mode and listens for changes.
         */
        private void configureVibrationPreference() {
            ListPreference vibrationPref = (ListPreference) getPreferenceScreen().findPreference(getResources()
                    .getString(R.string.pr_list_vibration_mode_key_));
            if (vibrationPref != null) {
                if (!new RingtoneVibration().hasVibration()) {
                    getPreferenceScreen().removePreference(vibrationPref);
                } else {
                    listenCallVibrateModeChanges(vibrationPref);
                }
            }
        }

        /**
         * The listener writes the choice itself with setValue and passes the parsed mode to
         * RingtoneStorage. It then returns false so the framework does not apply the same value
         * again. The entry value must parse as an int; for example, "2" gives mode 2, and a value
         * that is not a number throws NumberFormatException.
         */
        private void listenCallVibrateModeChanges(ListPreference vibrationPref) {
            CharSequence currentModeName = vibrationPref.getEntry();
            if (currentModeName != null) {
                vibrationPref.setSummary(currentModeName.toString());
            }
            vibrationPref.setOnPreferenceChangeListener((preference, newValue) -> {
                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    if (mVibrationManager == null) {
                        mVibrationManager = new RingtoneVibration();
                    }
                    if (newValue instanceof String) {
                        String selectedValue = (String) newValue;
                        listPreference.setValue(selectedValue);
                        int mode = Integer.parseInt(selectedValue);
                        RingtoneStorage.getInstance().setVibrationMode(mode);
                    }
                    CharSequence chosenModeName = listPreference.getEntry();
                    if (chosenModeName != null) {
                        vibrationPref.setSummary(chosenModeName);
                    }
                }
                return false;
            });
        }

        /**
         * Registers both result launchers and hands them to the preference.
         * registerForActivityResult must run before the fragment is started, and this method runs
         * from onCreatePreferences during creation, which meets that rule. The permission result
         * is ignored here.
         */
        private void configureVirtualBackgroundPreference() {
            VirtualBackgroundPreference virtualBackgroundPreference = (VirtualBackgroundPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pref_virtual_background));
            // The picked image URI is read from the result intent's data; a missing intent gives
            // null, which handleBackgroundPicked ignores.
            ActivityResultLauncher pickImagesLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    (result) -> handleBackgroundPicked(result.getData() == null ? null : result.getData().getData()));
            ActivityResultLauncher permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                    (isGranted) -> {
                    });

            if (virtualBackgroundPreference != null) {
                virtualBackgroundPreference.addPickBackgroundContract(pickImagesLauncher);
                virtualBackgroundPreference.addRequestPermissionContract(permissionLauncher);
            }
        }

        /**
         * Only shows the stored auto-answer state; no change listener is set in this method.
         */
        private void configureAutoReceiveCalls() {
            PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
            TwoStatePreference autoReceivePreference = (TwoStatePreference) getPreferenceScreen().findPreference(getResources()
                    .getString(R.string.pr_cb_key_auto_receive_calls));
            if (autoReceivePreference != null) {
                autoReceivePreference.setChecked(pm.isAutoReplyCall());
            }
        }

        /**
         * The chat manager is both source and sink: the switch is seeded from its current value,
         * and each change is written back with true returned so the switch keeps the new state.
         */
        private void initChatEventsPreference() {
            CustomSwitch chatEvents = (CustomSwitch) getPreferenceScreen().findPreference(
                    getResources().getString(R.string.pr_cb_key_show_chat_events));

            if (chatEvents != null) {
                chatEvents.setChecked(JniChatManager.GetInstance().GetShowAutoEvents());
                chatEvents.setOnPreferenceChangeListener(
                        (preference, value) -> {
                            JniChatManager.GetInstance().SetShowAutoEvents((boolean) value);
                            return true;
                        });
            }
        }

        /**
         * Seeds the list's default from the preference holder's current echo mode and shows the
         * current entry as the summary. A change to a different value is parsed as an int and
         * stored in both PreferencesManager and the preference holder. Choosing the value already
         * set returns false and changes nothing. The method also looks up the audio category and
         * stores it in mAudioGroup.
         */
        private void initEchocancellationSettings(PreferenceScreen preferenceScreen) {
            ListPreference echoCancellation = (ListPreference) getPreferenceScreen().findPreference(
                    getResources().getString(R.string.pr_list_tv_conference_echocancellation_setting));
            mAudioGroup = (PreferenceCategory) preferenceScreen.findPreference(
                    getResources().getString(R.string.pr_category_key_pref_config_advanced_audio));

            if (echoCancellation != null) {
                int defValue;
                IPreferenceHolder preferenceHolder = VCEngine.getManagers().getData().getPreferenceHolder();
                defValue = preferenceHolder.getEchoCancellationMode();
                echoCancellation.setDefaultValue(defValue);

                CharSequence currentOutputDeviceName = echoCancellation.getEntry();
                if (currentOutputDeviceName != null) {
                    echoCancellation.setSummary(currentOutputDeviceName);
                }


                echoCancellation.setOnPreferenceChangeListener((preference, newValue) -> {
                    String strValue = newValue.toString();
                    // Compared as strings; for example, a current "1" and a chosen "1" return
                    // false at once.
                    if (!echoCancellation.getValue().equals(strValue)) {

                        PreferencesManager preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
                        int selectedOption = Integer.parseInt(strValue);
                        preferencesManager.setEchoCancellerMode(selectedOption);
                        preferenceHolder.setEchoCancellationMode(selectedOption);
                        echoCancellation.setValue(strValue);
                        echoCancellation.setSummary(echoCancellation.getEntry());

                        return true;
                    } else return false;
                });
            }
        }

        /**
         * Shared by the ringtone and notification sound lists. The value string is the index built
         * by configureAppSoundEntries and is parsed back to an int. A ringtone index goes to
         * RingtoneStorage and is then saved by the audio manager. A notification index first
         * clears any custom chat notification sound. The summary is refreshed even when the value
         * is not a String.
         */
        private void handleAppSoundPreferenceClick(ListPreference listPreference, Object newValue, boolean isRingtone) {
            if (newValue instanceof String) {
                String selectedValue = (String) newValue;
                listPreference.setValue(selectedValue);
                int index = Integer.parseInt(selectedValue);
                if (isRingtone) {
                    RingtoneStorage.getInstance().setRingtoneType(index);
                    PrilavelAudioManager.Instance().SaveSignal();
                } else {
                    VCEngine.appInfo().getCustomizableLogicHelper().setChatNotificationSound(null);
                    RingtoneStorage.getInstance().setNotificationSound(index);
                }
            }
            setSummary(listPreference);
        }

        /**
         * Fills both arrays in place. Every value is its own index as text, index 0 gets the
         * default ringtone label, index 1 gets the none label, and each later index i takes the
         * map key at i - 2 in key-set order. With keys a and b and arrays of length 4, the values
         * are 0 to 3 and the labels are default, none, a, b. Callers must size the arrays as the
         * map size plus two.
         */
        private void configureAppSoundEntries(Map<String, String> ringtones, CharSequence[] entryValues, CharSequence[] entries) {
            int arraySize = entryValues.length;
            Object[] tempKeys = null;
            if (ringtones != null && !ringtones.isEmpty()) {
                tempKeys = ringtones.keySet().toArray();
            }
            for (int i = 0; i < arraySize; i++) {
                entryValues[i] = String.valueOf(i);
                if (i == 0) {
                    entries[i] = VCEngine.appInfo().getAppCtx().getString(R.string.default_ringtone);
                    continue;
                }
                if (i == 1) {
                    entries[i] = VCEngine.appInfo().getAppCtx().getString(R.string.ringtone_none);
                    continue;
                }
                if (tempKeys != null) {
                    entries[i] = (String) tempKeys[i - 2];
                }
            }
        }

        /**
         * Leaves the summary unchanged when the current value has no matching entry.
         */
        private void setSummary(ListPreference listPreference) {
            CharSequence currentRingtoneName = listPreference.getEntry();

            if (currentRingtoneName != null) {
                listPreference.setSummary(currentRingtoneName);
            }
        }

        /**
         * Observes the default melodies with this fragment as lifecycle owner. On the first
         * delivery it builds the list arrays, sets default value "0" and sets the summary. The
         * change listener is set right away, before any list is built.
         */
        private void configureRingtonePreference() {
            ringtonePref = (RingtoneListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_ringtone_key_));
            mDefaultRingtones = mAppRingtoneProvider.provideDefaultMelodies();
            mDefaultRingtones.observe(this, ringtones -> {
                if (ringtoneEntries != null && ringtoneEntryValues != null) {
                    return;
                }
                // Two fixed items come first: the default ringtone and "none"
                int entriesSize = 2;
                if (ringtones != null && !ringtones.isEmpty()) {
                    entriesSize += ringtones.size();
                }
                ringtoneEntryValues = new CharSequence[entriesSize];
                ringtoneEntries = new CharSequence[entriesSize];
                configureAppSoundEntries(ringtones, ringtoneEntryValues, ringtoneEntries);

                ringtonePref.setEntries(ringtoneEntries);
                ringtonePref.setEntryValues(ringtoneEntryValues);

                ringtonePref.setDefaultValue("0");

                setSummary(ringtonePref);
            });
            ringtonePref.setOnPreferenceChangeListener(this::handleRingtonePreferenceChange);
        }

        /**
         * Returns false because handleAppSoundPreferenceClick has already set the value.
         */
        private boolean handleRingtonePreferenceChange(Preference preference, Object request) {
            if (preference instanceof ListPreference) {
                ListPreference ringtonePref = (ListPreference) preference;
                handleAppSoundPreferenceClick(ringtonePref, request, true);
            }
            return false;
        }

        /**
         * Forwards each mirror toggle to VideoDeviceManager and returns true so the switch stores
         * it.
         */
        private void configureMirrorSelfView() {
            TwoStatePreference mirrorSelfViewPref = (TwoStatePreference) getPreferenceScreen().findPreference(getString(R.string.pr_cb_key_mirror_selfview));
            if (mirrorSelfViewPref != null) {
                mirrorSelfViewPref.setOnPreferenceChangeListener((preference, args) -> {
                    VideoDeviceManager.Instance().SetSelfviewMirrored((boolean) args);
                    return true;
                });
            }
        }

        /**
         * Only on TV, the theme category is removed. It is searched under the advanced screen when
         * that screen exists in the tree, and under the root screen otherwise.
         */
        private void configureChangeAppThemePreference() {
            boolean isAndroidTv = ConfigurationHelper.isTV(VCEngine.appInfo().getAppCtx());

            if (isAndroidTv) {
                PreferenceGroup preferenceGroup = (PreferenceScreen) getPreferenceScreen().findPreference(getResources()
                        .getString(R.string.pr_screen_key_pref_config_advanced));
                if (preferenceGroup == null) {
                    preferenceGroup = getPreferenceScreen();
                }

                PreferenceCategory changeAppTheme = (PreferenceCategory) preferenceGroup.findPreference(
                        getResources().getString(R.string.pr_category_key_pref_theme));

                if (changeAppTheme != null) {
                    preferenceGroup.removePreference(changeAppTheme);
                }
            }
        }

        /**
         * The camera settings button stays only on the device model that DeviceInfo checks for. A
         * click launches the package named below in a new task. If the package has no launch
         * intent or the start fails, the button is removed from the video category. The click
         * returns true only on the missing-intent path.
         */
        private void initOpenCameraSettingBtn() {
            ButtonPreference preferenceOpenCamera = (ButtonPreference) getPreferenceScreen().findPreference(getResources()
                    .getString(R.string.pr_pref_open_camera_settings));
            if (!DeviceInfo.IsVideoBarPrilaVel025() && preferenceOpenCamera != null) {
                videoGroup.removePreference(preferenceOpenCamera);
            }
            if (preferenceOpenCamera != null) {
                preferenceOpenCamera.setOnPreferenceClickListener(preference -> {
                    Context applicationContext = VCEngine.appInfo().getAppCtx();
                    PackageManager packageManager = applicationContext.getPackageManager();

                    try {
                        Intent intent = packageManager.getLaunchIntentForPackage("com.vhd.camerasetting");
                        if (intent == null) {
                            videoGroup.removePreference(preferenceOpenCamera);
                            return true;
                        }
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        videoGroup.removePreference(preferenceOpenCamera);
                    }
                    return false;
                });
            }
        }

        /**
         * Removes the whole category unless the DeviceInfo model check passes and the named
         * package is installed. Otherwise it titles the button by formatting the open pattern with
         * the app name, and launches the package on click. A missing launch intent or a failed
         * start shows the app store dialog, and the click always returns false.
         */
        private void initOpenZoomBtn() {
            PreferenceCategory zoomCategory = (PreferenceCategory) findPreference(getResources()
                    .getString(R.string.pr_category_key_pref_config_zoom));
            Preference openZoom = findPreference(getResources()
                    .getString(R.string.pr_pref_open_zoom));
            PackageManager packageManager = VCEngine.appInfo().getAppCtx().getPackageManager();
            if (openZoom != null && zoomCategory != null) {
                boolean isZoomInstalled = packageInstalled("us.zoom.videomeetings", packageManager);
                if (!DeviceInfo.IsVideoBarPrilaVel025() || !isZoomInstalled) {
                    getPreferenceScreen().removePreference(zoomCategory);
                } else {
                    openZoom.setTitle(String.format(getResources().getString(R.string.pr_title_open),
                            getResources().getString(R.string.pr_title_zoom)));
                    openZoom.setOnPreferenceClickListener(preference -> {
                        try {
                            Intent intent = packageManager.getLaunchIntentForPackage("us.zoom.videomeetings");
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
            }
        }

        /**
         * getPackageInfo throws NameNotFoundException when the package is not found, which maps to
         * false; flags 0 asks for no extra package data.
         */
        private boolean packageInstalled(@NonNull String packageName, @NonNull PackageManager packageManager) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Shows the dialog through the parent fragment manager, the manager this fragment itself
         * belongs to.
         */
        private void showFragment(@NonNull DialogFragment f, @NonNull String tag) {
            f.show(getParentFragmentManager(), tag);
        }

        /**
         * Offers to open the store app named below. The positive action launches it only when a
         * launch intent exists and otherwise does nothing. The cancel label is the last argument.
         */
        private void showGoToAppStoreDialog() {
            TCAlertDialog dialog = new TCAlertDialog();

            dialog.showAlertDialog(requireActivity(),
                    R.string.app_not_found,
                    R.string.go_to_app_store,
                    AppName.format(R.string.pr_cb_title_open_appstore),
                    getPrimaryColor(),
                    getPrimaryColor(),
                    (result, data) -> {
                        Context applicationContext = VCEngine.appInfo().getAppCtx();
                        PackageManager packager = applicationContext.getPackageManager();

                        try {
                            Intent intent = packager.getLaunchIntentForPackage("com.prilavel.trueconfappstore");
                            if (intent != null) {
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                requireActivity().startActivity(intent);
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    },
                    R.string.cancel);
        }

        /**
         * Follows the same flow as initOpenZoomBtn, with a different category, button and package.
         */
        private void initOpenTeamsBtn() {
            PreferenceCategory teamsCategory = (PreferenceCategory) findPreference(getResources()
                    .getString(R.string.pr_category_key_pref_config_teams));
            Preference openTeams = findPreference(getResources()
                    .getString(R.string.pr_pref_open_teams));
            PackageManager packageManager = VCEngine.appInfo().getAppCtx().getPackageManager();
            if (openTeams != null && teamsCategory != null) {
                boolean isTeamsInstalled = packageInstalled("com.microsoft.teams", packageManager);
                if (!DeviceInfo.IsVideoBarPrilaVel025() || !isTeamsInstalled) {
                    getPreferenceScreen().removePreference(teamsCategory);
                } else {
                    openTeams.setTitle(String.format(getResources().getString(R.string.pr_title_open),
                            getResources().getString(R.string.pr_title_teams)));
                    openTeams.setOnPreferenceClickListener(preference -> {
                        try {
                            Intent intent = packageManager.getLaunchIntentForPackage("com.microsoft.teams");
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
            }
        }

        /**
         * The button opens the platform settings screen with request code 0; returning false
         * leaves the click unhandled for any further default handling.
         */
        private void initPrefsNotifications() {
            ButtonPreference systemSettings = (ButtonPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_pref_system_settings));
            if (systemSettings != null) {

                systemSettings.setOnPreferenceClickListener(preference -> {
                    requireActivity().startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    return false;
                });
            }
        }

        /**
         * TV setup. The ignore-network-state option appears only when pm.isIgnoreNetworkStates()
         * is true; otherwise the switch and then its category are removed. When the option is
         * allowed, the switch is forced on. A camera list with no entries is removed until
         * setCameraListPreference adds it back with the detected cameras. The remaining calls wire
         * audio, camera angle, codec, theme, notification and external app buttons.
         */
        private void initTv() {
            videoGroup = (PreferenceCategory) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_video));

            if (videoGroup != null && fromOnboarding)
                scrollToPreference(videoGroup);

            ignoreNetworkStates = (PreferenceCategory) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_category_key_pref_ignore_network_states));

            if (!pm.isIgnoreNetworkStates()) {

                Preference ignoreNetworkState = getPreferenceScreen()
                        .findPreference(getResources().getString(R.string.pr_cb_key_ignore_network_state));
                if (ignoreNetworkState != null) {
                    ignoreNetworkStates.removePreference(ignoreNetworkState);
                }

                Preference ignoreNetworkStatesCategory = getPreferenceScreen()
                        .findPreference(getResources().getString(R.string.pr_category_key_pref_ignore_network_states));
                if (ignoreNetworkStatesCategory != null) {
                    getPreferenceScreen().removePreference(ignoreNetworkStatesCategory);
                }

            } else {
                // Cast to CheckBoxPreference, so on TV the XML must declare this key as a
                // checkbox.
                TwoStatePreference ignoreNetworkState = (CheckBoxPreference) getPreferenceScreen().findPreference(
                        getResources().getString(R.string.pr_cb_key_ignore_network_state));
                if (ignoreNetworkState != null) {
                    ignoreNetworkState.setChecked(true);
                }
            }

            mAudioGroup = (PreferenceCategory) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_audio));

            mCameraInfoListPreference = (ListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_available_cameras_list));
            // Removed now so an empty list is not shown; it stays in mCameraInfoListPreference so
            // it can be added back later.
            if (mCameraInfoListPreference != null && (mCameraInfoListPreference.getEntries() == null || mCameraInfoListPreference.getEntryValues().length == 0)) {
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
        }

        /**
         * Fills the audio device list from the pairs the audio manager reports, letting the
         * presenter map them to entries.
         */
        protected void setAudioPreference() {
            List<AudioDevicePair> pairs = getAudioManager().GetAudioDevicePairs();
            AudioDevicePrefListPresenter.setAudioPairsPreferenceList((ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_available_audio_device_list)), pairs);
        }

        /**
         * Outside TV mode the camera list is always removed. In TV mode with cameras, the list is
         * added back and filled with each camera's text, using its index as the value. The
         * selection is the saved index; when the saved one is -1 it falls back to the engine's
         * current index, and when that is out of range it falls back to 0. For example, two
         * cameras, a saved -1 and a current index of 3 select index 0. With no cameras the list is
         * removed.
         */
        protected void setCameraListPreference(ArrayList<VideoDevice> cameras, int selectedCamera) {
            if (!isAndroidTvMode) {
                videoGroup.removePreference(mCameraInfoListPreference);
            } else {
                int size = cameras.size();
                if (size > 0) {
                    videoGroup.addPreference(mCameraInfoListPreference);
                    this.mCameraInfoListPreference.setSelectable(true);

                    CharSequence[] mEntries = new CharSequence[size];
                    CharSequence[] mEntryValues = new CharSequence[size];

                    for (int index = 0; index < size; index++) {
                        mEntries[index] = cameras.get(index).toString();
                        mEntryValues[index] = String.valueOf(index);
                    }

                    mCameraInfoListPreference.setEntries(mEntries);
                    mCameraInfoListPreference.setEntryValues(mEntryValues);

                    int cameraIndex = pm.getSavedCameraIndex();
                    if (cameraIndex == -1) {
                        cameraIndex = selectedCamera;
                    }
                    if (cameraIndex < 0 || cameraIndex >= size) {
                        cameraIndex = 0;
                    }

                    mCameraInfoListPreference.setSummary(mEntries[cameraIndex]);
                    mCameraInfoListPreference.setValue(String.valueOf(cameraIndex));

                    // A choice switches the camera by index, updates the value and summary, and
                    // saves the index, so the next list build selects it again.
                    mCameraInfoListPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                        String strValue = newValue.toString();
                        int i = Integer.parseInt(strValue);
                        VideoDeviceManager.Instance().SwitchToCamera(i, DeviceConfig.DeviceChangingCause.AUTO);
                        mCameraInfoListPreference.setValue(strValue);
                        mCameraInfoListPreference.setSummary(mEntries[i]);

                        pm.setSavedCameraIndex(i);

                        return true;
                    });
                } else {
                    videoGroup.removePreference(mCameraInfoListPreference);
                }
            }
        }

        /**
         * Updates the audio device list state for a single pair through the presenter.
         */
        protected void updateAudioPreference(AudioDevicePair pair) {
            AudioDevicePrefListPresenter.updateAudioDevicePrefState((ListPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_list_available_audio_device_list)), pair);
        }

        private PrilavelAudioManager getAudioManager() {
            return PrilavelAudioManager.Instance();
        }

        /**
         * Seeds the switch from stored state. On each change it stores the flag and passes it to
         * the JNI manager's incoming video setting, returning true so the switch keeps it.
         */
        private void initDontAcceptIncomingVidePreference() {
            CustomSwitch dontAcceptIncomingVideo = (CustomSwitch) getPreferenceScreen().findPreference(
                    getResources().getString(R.string.pr_key_dont_accept_video));

            if (dontAcceptIncomingVideo != null) {
                dontAcceptIncomingVideo.setChecked(pm.getDontAcceptIncomingVideo());
                dontAcceptIncomingVideo.setOnPreferenceChangeListener((preference, newValue) -> {
                    pm.setDontAcceptIncomingVideo((Boolean) newValue);

                    VCEngine.getManagers().getAppLogic().getJniManager().ForbidIncomingVideo((Boolean) newValue);

                    return true;
                });
            }
        }

        /**
         * Runs only when the proxy category and radio group both exist. Each proxy info emission
         * adds the category back if an earlier emission removed it, and sets the manual proxy
         * summary as host:port. It shows the proxy dialog when the state asks for it, then sets
         * the radio buttons.
         */
        private void initProxyPreferences() {
            Preference preferenceProxyCategory = getPreferenceScreen().findPreference(getResources()
                    .getString(R.string.pr_category_key_pref_config_proxy));

            if (preferenceProxyCategory != null) {
                RadioGroupPreference proxyRadioGroup = (RadioGroupPreference) getPreferenceScreen().findPreference(getResources()
                        .getString(R.string.pref_proxy_radio_group));

                if (proxyRadioGroup != null) {

                    // Observed with this fragment as lifecycle owner, so emissions stop once the
                    // fragment is destroyed.
                    VCEngine.getManagers().getAppLogic().getProxyManager().getProxyInfo().observe(this, proxyInfo -> {
                        ProxyState proxyState = proxyInfo.getState();
                        TCProxyConfig proxyConfig = proxyInfo.getConfig();

                        Preference category = getPreferenceScreen().findPreference(getResources().getString(R.string.pr_category_key_pref_config_proxy));
                        if (category == null) {
                            getPreferenceScreen().addPreference(preferenceProxyCategory);
                        }

                        if (proxyConfig instanceof Manual) {
                            String title = getResources().getString(R.string.pr_rb_key_web_proxy);
                            proxyRadioGroup.setSummary(title, ((Manual) proxyConfig).getHost() + ":" + ((Manual) proxyConfig).getPort());
                        }

                        ChangeState changeState = proxyState.getCanChange();

                        if (proxyState.getProxyUIEvent() instanceof ShowProxyDialog) {
                            ProxyDialogs.INSTANCE.showProxyDialog(requireActivity());
                        }

                        String noProxyOption = getResources().getString(R.string.pr_rb_key_no_proxy);
                        String webProxyOption = getResources().getString(R.string.pr_rb_key_web_proxy);
                        boolean proxyEnabled = proxyState.getStatus() == ProxyStatus.ON;

                        // For blocked changes, a proxy that is on leaves web proxy checked with
                        // both options disabled, and a proxy that is off hides the whole category.
                        // Otherwise both options are enabled and the checked one follows the
                        // status.
                        if (changeState instanceof Blocked) {
                            if (proxyEnabled) {
                                proxyRadioGroup.setChecked(webProxyOption);

                                proxyRadioGroup.setEnabled(webProxyOption, false);
                                proxyRadioGroup.setEnabled(noProxyOption, false);
                            } else {
                                getPreferenceScreen().removePreference(preferenceProxyCategory);
                            }
                        } else {
                            if (proxyEnabled) {
                                proxyRadioGroup.setChecked(webProxyOption);
                            } else {
                                proxyRadioGroup.setChecked(noProxyOption);
                            }

                            proxyRadioGroup.setEnabled(webProxyOption, true);
                            proxyRadioGroup.setEnabled(noProxyOption, true);
                        }

                        // Set again on each emission. The choice is sent to the proxy manager as
                        // web proxy or not, and false is returned, so this listener does not mark
                        // the new option itself; the checked option comes from the setChecked
                        // calls above.
                        proxyRadioGroup.setOnPreferenceChangeListener((preference, newValue) -> {
                            if (newValue != null) {
                                boolean isWebProxy = newValue.equals(getString(R.string.pr_rb_key_web_proxy));
                                VCEngine.getManagers().getAppLogic().getProxyManager().userSetsProxyState(isWebProxy);
                            }
                            return false;
                        });
                    });
                }
            }
        }

        /**
         * ShowSystemSettingsReader decides whether the system settings category is shown. When it
         * is shown, the button's own click listener opens system settings; when it is not, the
         * category is removed.
         */
        private void initSystemSettingsButtonVisibility() {
            PreferenceCategory preferenceCategoryGroup = (PreferenceCategory) getPreferenceScreen().findPreference(
                    getResources().getString(R.string.pr_category_key_pref_config_system_settings));

            if (new ShowSystemSettingsReader().show()) {
                ButtonPreference systemSettings = (ButtonPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_pref_system_settings));

                if (systemSettings != null) {
                    systemSettings.setButtonOnClickListener(this::handleSystemSettingsClick);
                }
            } else if (preferenceCategoryGroup != null) {
                getPreferenceScreen().removePreference(preferenceCategoryGroup);
            }
        }

        private void handleSystemSettingsClick(View view) {
            requireActivity().startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }

        /**
         * Looks up the audio category if no earlier step did. The stored audio engine value is
         * used directly as a list index, so 1 selects the second entry, and the value must be
         * within the entries. A change stores the parsed value, passes the matching Oboe.Api to
         * the preference holder, and updates the value and summary.
         */
        private void initAudioAdvancedListSettings() {
            if (mAudioGroup == null) {
                mAudioGroup = (PreferenceCategory) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_category_key_pref_config_advanced_audio));
            }
            ListPreference preference = (ListPreference) getPreferenceScreen().findPreference(
                    getResources().getString(R.string.pr_list_key_audio_engine_type));
            if (preference != null) {
                int value = pm.getOboeApiValue();
                preference.setDefaultValue(value);
                preference.setValueIndex(value);

                CharSequence currentOutputDeviceName = preference.getEntry();
                if (currentOutputDeviceName != null) {
                    preference.setSummary(currentOutputDeviceName);
                }
                preference.setOnPreferenceChangeListener((pre, o) -> {
                    String strValue = o.toString();
                    int i = Integer.parseInt(strValue);
                    pm.setOboeApiValue(i);
                    VCEngine.getManagers().getData().getPreferenceHolder().setOboeAPI(Oboe.Api.FromInt(i));
                    preference.setValue(strValue);
                    preference.setSummary(preference.getEntry());

                    return true;
                });
            }
        }

        /**
         * The device list answers RequestVideoDeviceList from onStart. Phones and tablets use it
         * to set up the built-in camera angle lists. TV uses it to fill the camera list, with the
         * current index as the fallback selection.
         */
        @Subscribe
        public void onEventMainThread(EventVideoDeviceList eventVideoDeviceList) {
            if (!isAndroidTvMode) {
                setBuiltInCameraTurnAngle(eventVideoDeviceList.DeviceList.size());
            } else {
                setCameraListPreference(eventVideoDeviceList.DeviceList, eventVideoDeviceList.CurrentIndex);
            }
        }

        /**
         * Later changes to the device list refresh the TV camera list; phones and tablets ignore
         * them.
         */
        @Subscribe
        public void onEventMainThread(EventVideoDeviceListChanged event) {
            if (isAndroidTvMode) {
                setCameraListPreference(event.devices, event.currentIndex);
            }
        }

        /**
         * When the dev preset forces a camera angle, meaning any value other than -1, the
         * orientation checkbox is removed; otherwise it is checked to match the preference holder.
         */
        private void setCameraDisplayOrientation() {
            TwoStatePreference cameraDisplayOrientationCheckbox = (TwoStatePreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pr_cb_key_use_camera_set_display_orientation));
            if (cameraDisplayOrientationCheckbox != null) {
                if (VCEngine.getDevPreset().FORCE_CAMERA_ANGLE != -1) {
                    videoGroup.removePreference(cameraDisplayOrientationCheckbox);
                } else {
                    boolean isUseCameraSetDisplayOrientationChecked =
                            VCEngine.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation();
                    cameraDisplayOrientationCheckbox.setChecked(isUseCameraSetDisplayOrientationChecked);
                }
            }
        }

        /**
         * Sets summaries and listeners for the two built-in camera angle lists, and does nothing
         * unless both exist. Camera 1 shows the stored angle as text when one is set, and the list
         * entry otherwise.
         */
        private void setBuiltInCameraTurnAngle(int devicesCount) {
            PreferenceScreen screen = getPreferenceScreen();

            ListPreference builtInCamera1TurnAngle = (ListPreference) screen.findPreference(
                    getResources().getString(R.string.pr_list_key_built_in_camera_1_turn_angle));

            ListPreference builtInCamera2TurnAngle = (ListPreference) screen.findPreference(
                    getResources().getString(R.string.pr_list_key_built_in_camera_2_turn_angle));

            if (builtInCamera2TurnAngle == null || builtInCamera1TurnAngle == null) {
                return;
            }
            if (builtInCamera1AngleInt == CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED) {
                CharSequence currentOutputDeviceName = builtInCamera1TurnAngle.getEntry();
                if (currentOutputDeviceName != null) {
                    builtInCamera1TurnAngle.setSummary(currentOutputDeviceName);
                }
            } else {
                String turnAngleInStringFormat = String.valueOf(builtInCamera1AngleInt);
                builtInCamera1TurnAngle.setSummary(turnAngleInStringFormat);
            }

            // The chosen entry's text is the angle. "90" gives 90, the unspecified label gives
            // 555, and text that does not parse, including an empty entry, also gives 555. The
            // result is stored and true is returned.
            builtInCamera1TurnAngle.setOnPreferenceChangeListener((preference, newValue) -> {
                boolean isAngleUnspecified;
                boolean isTurnAngleValid;
                String appropriateEntry =
                        handleTheTurnAngleChangeAndObtainAppropriateEntry((ListPreference) preference, newValue);
                isAngleUnspecified = isExternalTurnAngleUnspecified(appropriateEntry);
                try {
                    builtInCamera1AngleInt =
                            isAngleUnspecified ? CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED : Integer.parseInt(appropriateEntry);
                } catch (NumberFormatException e) {
                    builtInCamera1AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
                }
                isTurnAngleValid = true;
                pm.specifyBuiltInCamera1TurnAngle(builtInCamera1AngleInt);
                return isTurnAngleValid;
            });

            // Camera 2's summary always comes from the list entry, not from
            // builtInCamera2AngleInt.
            CharSequence sumText = builtInCamera2TurnAngle.getEntry();
            if (sumText != null) {
                builtInCamera2TurnAngle.setSummary(sumText.toString());
            }

            // Uses the same parsing as camera 1, returning true once the angle is stored.
            builtInCamera2TurnAngle.setOnPreferenceChangeListener((preference, newValue) -> {
                boolean isAngleUnspecified;
                boolean isTurnAngleValid = false;
                String appropriateEntry =
                        handleTheTurnAngleChangeAndObtainAppropriateEntry((ListPreference) preference, newValue);
                if (appropriateEntry != null) {
                    isAngleUnspecified = isExternalTurnAngleUnspecified(appropriateEntry);
                    try {
                        builtInCamera2AngleInt =
                                isAngleUnspecified ? CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED : Integer.parseInt(appropriateEntry);
                    } catch (NumberFormatException e) {
                        builtInCamera2AngleInt = CUSTOM_VAL_OF_BUILT_IN_CAMERA_ANGLE_IS_UNSPECIFIED;
                    }
                    isTurnAngleValid = true;
                    pm.specifyBuiltInCamera2TurnAngle(builtInCamera2AngleInt);
                }
                return isTurnAngleValid;
            });
        }

        /**
         * The external angle list is kept only in TV mode; elsewhere it is removed from the video
         * category.
         */
        private void setExternalCameraTurnAngle() {
            ListPreference externalCameraTurnAngle = (ListPreference) getPreferenceScreen().findPreference(
                    getResources().getString(R.string.pr_list_key_external_camera_turn_angle));

            if (externalCameraTurnAngle == null) {
                return;
            }

            if (ConfigurationHelper.isAndroidTvMode()) {

                CharSequence currentOutputDeviceName = externalCameraTurnAngle.getEntry();
                if (currentOutputDeviceName != null) {
                    externalCameraTurnAngle.setSummary(currentOutputDeviceName.toString());
                }

                externalCameraTurnAngle.setOnPreferenceChangeListener((preference, newValue) -> {
                    String appropriateEntry =
                            handleTheTurnAngleChangeAndObtainAppropriateEntry((ListPreference) preference, newValue);
                    // The entry text is parsed as the angle; "unspecified" or other text that is
                    // not a number becomes -1, as the built-in camera listeners fall back too.
                    try {
                        externalCameraAngleInt = Integer.parseInt(appropriateEntry);
                    } catch (NumberFormatException e) {
                        externalCameraAngleInt = CUSTOM_VAL_OF_EXTERNAL_CAMERA_ANGLE_IS_UNSPECIFIED;
                    }
                    if (ConfigurationHelper.isAndroidTvMode()) {
                        syncExternalCameraTurnAngleValBetweenPreferenceScreens(newValue.toString());
                    }
                    return true;
                });
            } else {
                videoGroup.removePreference(externalCameraTurnAngle);
            }
        }

        /**
         * Copies the raw list value to a second key in the default shared preferences, so the
         * other screen's list reads the same choice, then stores the parsed angle; apply writes
         * asynchronously.
         */
        private void syncExternalCameraTurnAngleValBetweenPreferenceScreens(String turnAngle) {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx()).edit();

            editor.putString(VCEngine.appInfo().getAppCtx().getString(R.string.pr_list_key_external_camera_turn_angle_conf_setting)
                    , turnAngle);
            editor.apply();

            pm.specifyExternalCameraTurnAngle(externalCameraAngleInt);
        }

        /**
         * Sets the list value, shows its entry as the summary, and returns the entry text. When
         * the value matches no entry it returns an empty string, so callers never receive null.
         */
        private String handleTheTurnAngleChangeAndObtainAppropriateEntry(ListPreference preference
                , Object newValue) {
            preference.setValue(newValue.toString());
            CharSequence chosenItemName = preference.getEntry();

            preference.setSummary(chosenItemName);

            return chosenItemName == null ? "" : chosenItemName.toString();
        }

        /**
         * A case-insensitive match against the localized unspecified label; it is used for both
         * built-in cameras.
         */
        private boolean isExternalTurnAngleUnspecified(String entryName) {
            return entryName.equalsIgnoreCase(getResources().getString(R.string.unspecified));
        }

        /**
         * Applies an on/off change for the network the event names, with no new selection. Any
         * sticky copy is then removed so the event is not delivered again.
         */
        @Subscribe
        public void onEventMainThread(EventMediaDownload eventMediaDownload) {
            boolean isMedia = eventMediaDownload.isEnable();
            AppLogger.i("autodownloadCheck", "EventMediaDownload " + isMedia);
            updateMediaDownloadValues(isMedia, eventMediaDownload.getPreference(), null);
            EventBus.getDefault().removeStickyEvent(eventMediaDownload);
        }

        /**
         * Loads the stored selections and on/off flags, syncs each list through
         * updateMediaDownloadValues, attaches the shared listener and sets the summaries. A local
         * PreferencesManager is used for the reads here. The three preferences are cast to
         * MultiSelectSwitch, so the XML must declare them with that type.
         */
        private void initMediaDownloadPreference() {
            PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

            preferenceMediaMobile = (MultiSelectListPreference) getPreferenceScreen()
                    .findPreference(getString(R.string.pref_media_download_mobile_network));

            preferenceMediaWifi = (MultiSelectListPreference) getPreferenceScreen()
                    .findPreference(getString(R.string.pref_media_download_wifi));

            preferenceMediaRoaming = (MultiSelectListPreference) getPreferenceScreen()
                    .findPreference(getString(R.string.pref_media_download_roaming));

            preferenceMediaMobile.setValues(pm.getSavedMobileDownloadValues());

            preferenceMediaWifi.setValues(pm.getSavedWifiDownloadValues());

            // The static flags are refreshed from storage before the first update. That update
            // therefore sees no flip and, with no selection passed, leaves the stored state as it
            // is.
            isMobileDownloadEnable = getIsMobileDownloadEnable(pm);
            isWifiDownloadEnable = getIsWifiDownloadEnable(pm);
            isRoamingDownloadEnable = getIsRoamingDownloadEnable(pm);

            AppLogger.i("autodownloadCheck", "isMobileDownloadEnable " + isMobileDownloadEnable);
            AppLogger.i("autodownloadCheck", "isWifiDownloadEnable " + isWifiDownloadEnable);
            AppLogger.i("autodownloadCheck", "isRoamingDownloadEnable " + isRoamingDownloadEnable);

            updateMediaDownloadValues(isMobileDownloadEnable, (MultiSelectSwitch) preferenceMediaMobile, null);

            updateMediaDownloadValues(isWifiDownloadEnable, (MultiSelectSwitch) preferenceMediaWifi, null);

            updateMediaDownloadValues(isRoamingDownloadEnable, (MultiSelectSwitch) preferenceMediaRoaming, null);

            ((MultiSelectSwitch) preferenceMediaMobile).setOnMediaPreferenceChangeListener(mMediaListener);
            ((MultiSelectSwitch) preferenceMediaWifi).setOnMediaPreferenceChangeListener(mMediaListener);
            ((MultiSelectSwitch) preferenceMediaRoaming).setOnMediaPreferenceChangeListener(mMediaListener);

            // Summaries use the values now in the lists; an empty set shows the disabled label.
            Set<String> savedMobile = preferenceMediaMobile.getValues();
            Set<String> savedWifi = preferenceMediaWifi.getValues();
            Set<String> savedRoaming = preferenceMediaRoaming.getValues();

            preferenceMediaMobile.setSummary(savedMobile.isEmpty() ? getString(R.string.auto_download_disabled_str)
                    : buildMediaPreferenceSummary(savedMobile, preferenceMediaMobile));
            preferenceMediaWifi.setSummary(savedWifi.isEmpty() ? getString(R.string.auto_download_disabled_str)
                    : buildMediaPreferenceSummary(savedWifi, preferenceMediaWifi));
            preferenceMediaRoaming.setSummary(savedRoaming.isEmpty() ? getString(R.string.auto_download_disabled_str)
                    : buildMediaPreferenceSummary(savedRoaming, preferenceMediaRoaming));
        }

        /**
         * Shared by the three media lists. The new set is copied as strings; an empty set means
         * downloads are off for that network, and a non-empty one means on. Returning false keeps
         * the framework from storing the set, because updateMediaDownloadValues stores selections
         * itself.
         */
        Preference.OnPreferenceChangeListener mMediaListener = (preference, newValue) -> {
            ArraySet<String> selectedValues = new ArraySet<>();
            ((Set<?>) newValue).iterator().forEachRemaining(value -> selectedValues.add(value.toString()));
            updateMediaDownloadValues(!selectedValues.isEmpty(), (MultiSelectSwitch) preference, selectedValues);
            preference.setSummary(selectedValues.isEmpty() ? getString(R.string.auto_download_disabled_str)
                    : buildMediaPreferenceSummary(selectedValues, (MultiSelectListPreference) preference));
            return false;
        };

        /**
         * Routes by preference key to the mobile, Wi-Fi or roaming flag and store. For example,
         * with mobile on and every item cleared, isMedia is false. The list's current values are
         * then stored, the list is emptied and the flag is saved as off. Choosing items later
         * flips it back, stores the new set and reloads the list from the store.
         */
        private void updateMediaDownloadValues(boolean isMedia, MultiSelectListPreference preference, Set<String> savedMedia) {
            if (preference.getKey().equals(getString(R.string.pref_media_download_mobile_network))) {
                AppLogger.i("autodownloadCheck", "mobile " + isMedia);
                AppLogger.i("autodownloadCheck", "isMobileDownloadEnable " + isMobileDownloadEnable);
                // This branch runs only when the on/off state flips. Turning off stores the
                // current selection and then clears it, so the list shows nothing. Turning on
                // stores a new selection when one is given, then restores the stored selection.
                // When the state does not flip and media stays on, only the new selection is stored.
                if (isMedia != isMobileDownloadEnable) {
                    if (isMedia) {
                        if (savedMedia != null)
                            pm.setSavedMediaDownloadMobile(savedMedia);
                        preferenceMediaMobile.setValues(pm.getSavedMobileDownloadValues());
                    } else {
                        AppLogger.i("autodownloadCheck", "autodownloadCheck " + preferenceMediaMobile.getValues());
                        pm.setSavedMediaDownloadMobile(preferenceMediaMobile.getValues());
                        preference.setValues(Collections.emptySet());
                    }
                    pm.setMediaDownloadEnableMobile(isMedia);
                    isMobileDownloadEnable = isMedia;
                } else if (isMedia && savedMedia != null) {
                    pm.setSavedMediaDownloadMobile(savedMedia);
                }
            } else if (preference.getKey().equals(getString(R.string.pref_media_download_wifi))) {
                AppLogger.i("autodownloadCheck", "wifi " + isMedia);
                AppLogger.i("autodownloadCheck", "isWifiDownloadEnable " + isWifiDownloadEnable);
                if (isMedia != isWifiDownloadEnable) {
                    if (isMedia) {
                        if (savedMedia != null)
                            pm.setSavedMediaDownloadWifi(savedMedia);
                        preferenceMediaWifi.setValues(pm.getSavedWifiDownloadValues());
                    } else {
                        AppLogger.i("autodownloadCheck", "saveWifi " + preferenceMediaWifi.getValues());
                        pm.setSavedMediaDownloadWifi(preferenceMediaWifi.getValues());
                        preference.setValues(Collections.emptySet());
                    }
                    pm.setMediaDownloadEnableWifi(isMedia);
                    isWifiDownloadEnable = isMedia;
                } else if (isMedia && savedMedia != null) {
                    pm.setSavedMediaDownloadWifi(savedMedia);
                }
            } else if (preference.getKey().equals(getString(R.string.pref_media_download_roaming))) {
                AppLogger.i("autodownloadCheck", "roaming " + isMedia);
                AppLogger.i("autodownloadCheck", "isRoamingDownloadEnable " + isRoamingDownloadEnable);
                if (isMedia != isRoamingDownloadEnable) {
                    if (isMedia) {
                        if (savedMedia != null)
                            pm.setSavedMediaDownloadRoaming(savedMedia);
                        preferenceMediaRoaming.setValues(pm.getSavedRoamingDownloadValues());
                    } else {
                        AppLogger.i("autodownloadCheck", "saveRoaming " + preferenceMediaRoaming.getValues());
                        pm.setSavedMediaDownloadRoaming(preferenceMediaRoaming.getValues());
                        preference.setValues(Collections.emptySet());
                    }
                    pm.setMediaDownloadEnableRoaming(isMedia);
                    isRoamingDownloadEnable = isMedia;
                } else if (isMedia && savedMedia != null) {
                    pm.setSavedMediaDownloadRoaming(savedMedia);
                }
            }
            // Reads the list after the updates above, so a list that was just emptied shows the
            // disabled label.
            preference.setSummary(preference.getValues().isEmpty() ? getString(R.string.auto_download_disabled_str)
                    : buildMediaPreferenceSummary(preference.getValues(), preference));
        }

        private boolean getIsMobileDownloadEnable(PreferencesManager pm) {
            return pm.getMediaDownloadEnableMobile();
        }

        private boolean getIsRoamingDownloadEnable(PreferencesManager pm) {
            return pm.getMediaDownloadEnableRoaming();
        }

        private boolean getIsWifiDownloadEnable(PreferencesManager pm) {
            return pm.getMediaDownloadEnableWifi();
        }

        /**
         * Returns the all-media label when the selection size equals the number of entries.
         * Otherwise it joins the labels of matching entries, in entry order, with commas. For
         * entry values 0, 1, 2 and the selection {2, 0}, the result holds the labels of 0 and 2.
         * The trim needs at least one value to match an entry value; callers check for an empty
         * set before calling.
         */
        public String buildMediaPreferenceSummary(Set<String> savedMediaValues, MultiSelectListPreference pref) {
            String result = "";
            CharSequence[] entryValues = pref.getEntryValues();
            CharSequence[] entries = pref.getEntries();
            if (savedMediaValues.size() == entryValues.length) {
                return getString(R.string.all_media_str);
            } else {
                for (int i = 0; i < entryValues.length; i++) {
                    for (String s : savedMediaValues) {
                        if (entryValues[i].equals(s)) {
                            // Each match appends its label plus a trailing separator, which the
                            // trim below removes from the last item.
                            result = new StringBuilder(result).append((Object) entries[i]).append(", ").toString();
                        }
                    }
                }
                // For example, "a, b, " cut at its last comma gives "a, b".
                result = result.substring(0, result.lastIndexOf(','));
                return result;
            }
        }

        /**
         * Sticky, so a benchmark update posted while the fragment was not registered is handled
         * when it registers in onStart; the event is then removed so it is not handled again.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onEventBenchmarkUpdate(EventBenchmarkUpdate eventBenchmarkUpdate) {
            sh.updateInfoPreference();

            EventBus.getDefault().removeStickyEvent(eventBenchmarkUpdate);
        }

        /**
         * Refreshes the virtual background preference on each background update event; the current
         * screen must contain that preference.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventOnBackgroundAdded(VirtualBackgroundHelper.EventOnBackgroundUpdate event) {
            VirtualBackgroundPreference virtualBackgroundPreference = (VirtualBackgroundPreference) getPreferenceScreen()
                    .findPreference(getResources().getString(R.string.pref_virtual_background));
            virtualBackgroundPreference.updateView();
        }

        /**
         * Reads the settings type only when the extra exists; the check uses getSerializableExtra,
         * while the value is read as a String extra.
         */
        void parseParams() {
            Intent intent = requireActivity().getIntent();
            Serializable serial = intent.getSerializableExtra(SETTINGS_TYPE);
            if (serial != null)
                type = intent.getStringExtra(SETTINGS_TYPE);

        }

        /**
         * Routes preference dialogs. Ringtone lists get the ringtone dialog, with the default
         * melodies for the ringtone key and the notification sounds otherwise. The output and
         * input bandwidth keys get the seek bar dialog, with its input flag false or true. The
         * background activity list gets a dialog told whether the push service is active. Any
         * other preference uses the default dialog.
         */
        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            if (preference instanceof RingtoneListPreference) {
                RingtoneListPreferenceDialog ringtoneDialog;
                if (preference.getKey().equals(getString(R.string.pr_list_ringtone_key_))) {
                    ringtoneDialog = RingtoneListPreferenceDialog.getInstance(preference.getKey(),
                            (RingtoneListPreference) preference, mDefaultRingtones.getValue());
                } else {
                    ringtoneDialog = RingtoneListPreferenceDialog.getInstance(preference.getKey(),
                            (RingtoneListPreference) preference, mDefaultNotificationSounds.getValue());
                }
                // The target fragment lets the dialog reach the preference fragment that opened
                // it.
                ringtoneDialog.setTargetFragment(this, 0);
                showFragment(ringtoneDialog, RingtoneListPreferenceDialog.TAG);
            } else if (preference.getKey().equals(getString(R.string.pr_seekbar_key_output))) {
                SeekBarBandWidthPreferenceDialog seekBarPrefDlg =
                        SeekBarBandWidthPreferenceDialog.getInstance(preference.getKey(), false, preference);
                seekBarPrefDlg.setTargetFragment(this, 0);
                showFragment(seekBarPrefDlg, SeekBarBandWidthPreferenceDialog.TAG);
            } else if (preference.getKey().equals(getString(R.string.pr_seekbar_key_input))) {
                SeekBarBandWidthPreferenceDialog seekBarPrefDlg =
                        SeekBarBandWidthPreferenceDialog.getInstance(preference.getKey(), true, preference);
                seekBarPrefDlg.setTargetFragment(this, 0);
                showFragment(seekBarPrefDlg, SeekBarBandWidthPreferenceDialog.TAG);
            } else if (preference.getKey().equals(getString(R.string.pr_list_key_pref_background_activity))) {
                boolean isFirebaseEnabled = App.instance().isPushServiceActive();
                CustomListPreferenceDialog customPreferenceDialog = CustomListPreferenceDialog.getInstance(
                        preference.getKey(), preference, isFirebaseEnabled);
                customPreferenceDialog.setTargetFragment(this, 0);
                showFragment(customPreferenceDialog, CustomListPreferenceDialog.TAG);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }

        /**
         * Paired with onResume, so the shared preferences listener is registered only while the
         * fragment is resumed; both methods check for a null SharedPreferences.
         */
        @Override
        public void onPause() {
            super.onPause();
            if (getPreferenceManager().getSharedPreferences() != null) {
                getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(sh);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (getPreferenceManager().getSharedPreferences() != null) {
                getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(sh);
            }
        }

        /**
         * Registering before the request lets the device list events it triggers reach this
         * fragment.
         */
        @Override
        public void onStart() {
            super.onStart();
            EventBus.getDefault().register(this);
            VideoDeviceManager.Instance().RequestVideoDeviceList();
        }

        /**
         * Unregisters first so no event arrives during teardown, then stops any ringtone preview
         * the dialog is playing.
         */
        @Override
        public void onStop() {
            EventBus.getDefault().unregister(this);
            sh.unbind();
            RingtoneListPreferenceDialog.stopPlaying();
            super.onStop();
        }

        /**
         * TV uses a fixed color resource. Other devices wrap the content height, use the theme
         * background, and hide list dividers with a transparent drawable and zero height.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (isAndroidTvMode) {
                view.setBackgroundColor(requireContext().getColor(R.color.tv_setting_background_color));
            } else {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(getColorAttr(R.attr.background_1));
                setDivider(new ColorDrawable(Color.TRANSPARENT));
                setDividerHeight(0);
            }
        }
    }
}
