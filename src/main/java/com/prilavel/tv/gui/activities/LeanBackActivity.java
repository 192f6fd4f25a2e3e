/*
 * Hosts the main TV browse screen. On create, it passes camera and microphone permission state to
 * the video and audio managers and loads the browse layout. It then either returns to an active
 * call, opens onboarding or asks for permissions. Key events are checked for mute and two
 * device-specific keys, then remapped and passed to every registered D-pad listener. Sticky
 * video-state events keep the current device and device count used by the HDMI switch check. Each
 * resume restores the saved camera, registers AI crop events and applies the encoder preference.
 */
package com.prilavel.tv.gui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import unnamed.JniManagerProvider;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.prilavel.app.App;
import com.prilavel.libs.TCAICropManager;
import com.prilavel.media.R;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.MainFragment;
import com.prilavel.tv.utils.PermissionsManagerDelegate;
import com.vc.data.MediaForShareHolder;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.events.EventVideoManagerState;
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.HDMIListener;
import com.vc.hwlib.video.HDMIinAPI2;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.observer.OnActionFinished;
import com.vc.interfaces.observer.OnActionFinishedListenerHolder;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.log.AppLogger;

import java.util.HashSet;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeanBackActivity extends TvBaseActivity implements OnActionFinishedListenerHolder,
        OnBackPressedActivityAction, ThemeChangeListener {

    /**
     * Request code for the overlay settings screen started by requestOverlayPermission.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 1002;
    /**
     * Because this is a set, a listener added twice is still notified once per event; the order of
     * notification is not defined.
     */
    private final HashSet<OnDpadKeyListener> mOnDpadKeyListeners = new HashSet<>();
    /**
     * One-shot: notifyActionFinishedListener clears it after calling it.
     */
    private OnActionFinished mOnActionFinishedListener = null;
    /**
     * This field and mVideoDeviceCount are filled from sticky EventVideoManagerState events and
     * read only by switchHdmiIfNeed.
     */
    private VideoDevice mCurrentDevice;
    private int mVideoDeviceCount = 0;
    private Handler mLeanbackHandler;
    private MainFragment mainFragment;
    private PreferencesManager preferencesManager;

    /**
     * Only the allow button has an action, which opens overlay settings; "later" just closes the
     * dialog.
     */
    private void showOverlayPermissionDialog() {
        new TCAlertDialog().showAlertDialog(
                this,
                R.string.permission_required,
                R.string.permission_overlay_text,
                R.string.allow,
                getPrimaryColor(),
                getPrimaryColor(),
                (text, item) -> requestOverlayPermission(),
                R.string.later
        );
    }

    private void requestOverlayPermission() {
        try {
            // First tries the overlay permission screen for this package. If no activity resolves
            // it, it falls back to the app details settings. If neither resolves, nothing opens.
            // Exceptions are logged and not rethrown.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            AppLogger.e("Failed to request overlay permission", e.getMessage());
        }
    }

    private void setSavedCameraIfNeed() {
        // preferencesManager is assigned only in onCreateImpl. A saved index of -1 means no camera
        // was saved, so the current camera is kept.
        if (preferencesManager != null) {
            int savedCamera = preferencesManager.getSavedCameraIndex();
            if (savedCamera != -1) {
                VideoDeviceManager.Instance().SwitchToCamera(savedCamera, DeviceConfig.DeviceChangingCause.USER);
            }
        }
    }

    private void setupMicAndLedState(boolean isMicOff) {
        mainFragment.setupMicButtonIfNeed(isMicOff);
    }

    private void switchHdmiIfNeed() {
        // Switches camera only on that device model, and only when the current device is an HDMI
        // input, at least one video device exists, and no HDMI event has been received.
        if (DeviceInfo.IsMinrrayUT30()) {
            if (mCurrentDevice != null && mCurrentDevice instanceof HDMIinAPI2 && mVideoDeviceCount > 0 && !HDMIListener.isEventReceived()) {
                VideoDeviceManager.Instance().SwitchCamera();
            }
        }
    }

    public void backToCall() {
        // Clears the address-book-in-conference flag, then opens the call screen with the current
        // call state as the call type.
        VCEngine.getManagers().getAppLogic().getConferenceManager().showAbInConference(false);
        Intent intent = new Intent(getBaseContext(), TVCallActivity.class);
        intent.putExtra(CustomIntent.CALL_TYPE_EXTRA, App.getManagers().getAppLogic().getConferenceManager().getCallState());
        startActivity(intent);
    }

    @Override
    public void bindOnActionFinishedListener(OnActionFinished listener) {
        mOnActionFinishedListener = listener;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Mute handling runs only on key-down: KEYCODE_MUTE on any device, VOLUME_MUTE only on
            // the UT30 check. Without audio permission it requests permissions instead of
            // toggling. Otherwise it flips the stored state; for example, stored false gives the
            // fragment true and stores true.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MUTE || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE && DeviceInfo.IsMinrrayUT30())) {
                if (!PermissionsManagerDelegate.hasAudioPermission()) {
                    requestCameraAndAudioPermissions();
                } else {
                    boolean isMicOff = preferencesManager.isTurnMicOff();
                    setupMicAndLedState(!isMicOff);
                    preferencesManager.setTvIsMicrophoneOff(!isMicOff);
                }
            }

            // The two raw key codes below are handled on key-down only; the camera switch for 287
            // also requires the video bar model check.
            if (event.getKeyCode() == 288) {
                TCAICropManager.INSTANCE.switchAiMode();
            }

            if (event.getKeyCode() == 287 && DeviceInfo.IsVideoBarPrilaVel025()) {
                VideoDeviceManager.Instance().SwitchCamera();
            }
        }

        // VOLUME_MUTE is consumed on every device, for both down and up, before remapping, so
        // neither the listeners nor super ever see it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE) return true;

        KeyEvent remappedEvent = KeyEventRemapHelper.remap(event);

        // Every listener gets every remapped event, key-down and key-up alike, unlike
        // DialerDetailsActivity, which forwards only key-down.
        for (OnDpadKeyListener listener : mOnDpadKeyListeners) {
            listener.onKeyDown(remappedEvent);
        }

        return super.dispatchKeyEvent(remappedEvent);
    }

    @Override
    public void notifyActionFinishedListener() {
        // Unbinding right after the call means a second notify does nothing until a new listener
        // is bound.
        if (mOnActionFinishedListener != null) {
            mOnActionFinishedListener.onActionFinished();
            unbindOnActionFinishedListener();
        }
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback callback) {
        // On a video bar, back does nothing while the side menu is visible or mainFragment is
        // missing; the default back handling runs only when the menu is hidden.
        if (ConfigurationHelper.isVideoBar()) {
            if (mainFragment != null && !mainFragment.sideMenuIsVisible) {
                OnBackPressedForActivity.defaultOnBackPressed(callback, this);
            }
        } else {
            OnBackPressedForActivity.defaultOnBackPressed(callback, this);
        }
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        OnBackPressedForActivity.setOnBackPressed(this);
        // Permission state is pushed to the video and audio managers before any camera switching
        // or permission request below.
        VideoDeviceManager.Instance().SetCameraPermission(ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        PrilavelAudioManager.Instance().RecordPermissionGranted(ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        switchHdmiIfNeed();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Fade());
        setContentView(com.prilavel.videochat.R.layout.tv_leanback_activity);
        mLeanbackHandler = new Handler(Looper.getMainLooper());
        // The browse fragment exists only after setContentView inflates the layout that declares
        // it.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(com.prilavel.videochat.R.id.main_browse_fragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroyImpl, so events arrive for the activity's
        // whole life, including while it is stopped.
        EventBus.getDefault().register(this);
        // Precedence: an active conference returns to the call first. Otherwise, unfinished
        // onboarding opens onboarding. Otherwise permissions are requested, but only on a fresh
        // create, so a recreated activity does not ask again.
        if (App.getManagers().getAppLogic().getConferenceManager().isConference()) {
            backToCall();
        } else if (!prefs.getBoolean(OnboardingTvActivity.COMPLETED_ONBOARDING, false)) {
            Intent intent = new Intent(this, OnboardingTvActivity.class);
            startActivity(intent);
        } else if (savedInstanceState == null) {
            requestCameraAndAudioPermissions();
        }
        // Created after the branch above, so the preferences are set up even when control jumps to
        // the call or onboarding. On first launch the default time zone ID is stored once.
        preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        if (preferencesManager.isFirstAppLaunch()) {
            preferencesManager.setCurrentTimeZone(TimeZone.getDefault().getID());
            preferencesManager.firstLaunchOccurred();
        }
        JniManagerProvider.get().SetConfSelfviewInLayout(preferencesManager.getShowMyVideoInLayout());
    }

    @Override
    protected void onDestroyImpl() {
        EventBus.getDefault().unregister(this);
        super.onDestroyImpl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventVideoManagerState event) {
        mCurrentDevice = event.CurrentDevice;
        mVideoDeviceCount = event.VideoDevicesCount;
        // Removing the sticky event stops a later registration from replaying stale device state.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerEvents in onResumeImpl, so AI crop events are handled only while the
        // activity is in the foreground.
        TCAICropManager.INSTANCE.unregisterEvents();
    }

    @Override
    protected void onPostResumeImpl() {
        super.onPostResumeImpl();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TvBaseActivity.onRequestingPermissionsResult(permissions, grantResults);

        // The overlay dialog appears at most once: only when overlays are not allowed, the device
        // is not a video bar and this is the first request. The flag is cleared right after
        // showing it.
        if (!Settings.canDrawOverlays(this) && !ConfigurationHelper.isVideoBar() && preferencesManager.isFirstOverlayPermissionRequest()) {
            showOverlayPermissionDialog();
            preferencesManager.firstOverlayPermissionRequest();
        }
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        // Shared media waiting in the holder is handed to the main fragment on each resume.
        if (MediaForShareHolder.getInstance().hasDataToShare()) {
            mainFragment.handleMediaForShare();
        }
        VideoDeviceManager.Instance().RequestVideoState();
        setSavedCameraIfNeed();
        TCAICropManager.INSTANCE.registerEvents();
        // Read on every resume, so a change to the hardware encoder setting applies to group
        // conferences without recreating the activity.
        VCEngine.getManagers().getAppLogic().getJniManager().ForceH264ForGroupConference(preferencesManager.getUseHWEncoderInConference());
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        // An intent with from_conference_menu set to true opens conference setup on each start.
        if (getIntent() != null && getIntent().getBooleanExtra("from_conference_menu", false)) {
            mainFragment.goToConferenceSetup();
        }
    }

    @Override
    protected void onStopImpl() {
        // Drops any pending callbacks on the main-thread handler created in onCreateImpl.
        mLeanbackHandler.removeCallbacksAndMessages(null);
    }

    public void setOnDpadKeyListener(OnDpadKeyListener listener) {
        // Listeners stay registered until unbindDpadListener removes them.
        mOnDpadKeyListeners.add(listener);
    }

    public void unbindDpadListener(OnDpadKeyListener listener) {
        mOnDpadKeyListeners.remove(listener);
    }

    @Override
    public void unbindOnActionFinishedListener() {
        mOnActionFinishedListener = null;
    }
}
