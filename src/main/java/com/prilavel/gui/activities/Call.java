/*
 * Call screen activity on top of the base call activity. It handles notification actions (reject,
 * accept, stop sharing), wires the shared screen-capture presenter to this activity's view, and
 * processes projection and overlay results. It shows the password and hang-up dialogs from sticky
 * EventBus events, maps a raw PHONE_DOWN key to hanging up, asks once for READ_PHONE_STATE on
 * window focus, and forces landscape configuration on TV. The conference-request subscriber is
 * created in onCreateImpl, subscribed in onStartImpl and unsubscribed in onStopImpl. The
 * sharingStopped flag, set by a stop-content-sharing event, suppresses the "sharing stopped"
 * snackbar once.
 */
package com.prilavel.gui.activities;

import static android.Manifest.permission.READ_PHONE_STATE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;
import com.prilavel.app.App;
import com.prilavel.gui.dialogs.AboutConferenceDialog;
import com.prilavel.gui.dialogs.ConferenceDialogs;
import com.prilavel.gui.logic.ConferenceRequestEventSubscriber;
import com.prilavel.videochat.R;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.RejectCause;
import com.vc.intent.CustomIntent;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.events.EventShowHangupDialog;
import com.vc.events.EventStopContentSharing;
import com.vc.events.JNICallback;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.OnPasswordDialogListener;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.screen_capture.ScreenCaptureService;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.JniManagerProvider;
import androidx.core.app.ActivityCompat;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.content.ContextCompat;

public class Call extends com.vc.gui.activities.Call implements OnPasswordDialogListener {

    private static final String TAG = Call.class.getSimpleName();
    public static final int PHONE_UP = 313;
    /**
     * Raw key codes; dispatchKeyEvent compares only PHONE_DOWN against KeyEvent.getKeyCode().
     */
    public static final int PHONE_DOWN = 315;

    /**
     * Cached in onCreateImpl and read by onConfigurationChanged to force landscape.
     */
    private boolean isTv;
    /**
     * Set by EventStopContentSharing and cleared by closeScreenCaptureSessionIfNeed, which then
     * skips the snackbar for that one close.
     */
    private boolean sharingStopped = false;

    private static final int REQUEST_CODE_TELEPHONY = 894;
    /**
     * Keeps the permission request to at most one per activity instance, even though window focus
     * can be gained many times.
     */
    private boolean phoneStatePermissionRequested = false;
    /**
     * Computed once in onCreateImpl; the request itself waits until onWindowFocusChanged.
     */
    private boolean needsPhoneStatePermission;

    private ConferenceRequestEventSubscriber confRequestSubscriber;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();

        isTv = ConfigurationHelper.isAndroidTvMode(this);
        // Set before super.onCreateImpl runs, so whatever the base builds there uses the
        // audio-call or call-dialog theme.
        applyAppropriateTheme(SessionInfo.isAudioCall());

        // Created before super and before onStartImpl, which dereferences it without a null check.
        confRequestSubscriber = new ConferenceRequestEventSubscriber(this);

        super.onCreateImpl(savedInstanceState);
        // Handles the action of the launching intent; later intents arrive through onNewIntent.
        handleNotificationAction(getIntent());

        // Not requested when the activity is reopened from recents, nor when the permission is
        // already granted.
        needsPhoneStatePermission = !wasLaunchedFromRecents() &&
                ContextCompat.checkSelfPermission(this, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroyImpl() {
        if (mScreenCapturePresenter != null) {
            mScreenCapturePresenter.dropView();
        }
        // Dropped only after the presenter has released this view, just before the base teardown.
        confRequestSubscriber = null;
        super.onDestroyImpl();
    }

    public void handleNotificationAction(Intent intent) {
        String action = intent.getAction();
        // Intents without an action, and actions not listed below, are ignored.
        if (action == null) return;

        switch (action) {
            case "CALL_REJECT":
                SessionManager.INSTANCE.hangupCurrentSession();
                break;
            case "INCOMING_CALL_ACCEPT":
                // Video is switched off with an automatic cause before the invite is accepted, so
                // the accepted call starts without outgoing video.
                VideoDeviceManager.Instance().SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.AUTO);
                SessionManager.INSTANCE.acceptInvite(intent.getStringExtra(CustomIntent.EXTRA_PEER_ID));
                break;
            case "STOP_SHARING":
                handleScreenSharingBtnClick(false);
                break;
        }
    }

    @Override
    public void makeCall(String uri) {
        super.makeCall(uri);
        // After the base handling, the same URI is used to start a peer-to-peer call, with false
        // as the second argument.
        SessionManager.INSTANCE.createP2PCall(uri, false);
    }

    //region UI Initialization methods
    private void showAboutConferenceDialog() {
        new AboutConferenceDialog().show(this);
    }

    private void showStopSharingSnackBar() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(rootView,
                getString(com.prilavel.media.R.string.screen_sharing_has_been_stopped), Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(getResources().getString(com.prilavel.media.R.string.title_continue_btn),
                view -> mScreenCaptureView.requestMediaProjection());
        snackbar.setActionTextColor(App.getAppContext().getColor(com.prilavel.media.R.color.accent_orange_color));
        solveSnackbarHeight(snackbar);
        snackbar.show();
    }

    /**
     * Zeroes the margins of the snackbar's view; the cast assumes that view sits in a FrameLayout.
     */
    private void solveSnackbarHeight(Snackbar snackbar) {
        View layout = snackbar.getView();
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        parentParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(parentParams);
    }

    @Override
    protected void setupToolbarButtons() {
        super.setupToolbarButtons();
        // The about-conference dialog is wired only off TV and only while not connecting and not
        // in a P2P call.
        if (!ConfigurationHelper.isAndroidTvMode(this) &&
                !SessionInfo.isConnection() && !SessionInfo.isP2P()) {
            cnLabel.setOnClickListener(view -> showAboutConferenceDialog());
            infoIcon.setOnClickListener(view -> showAboutConferenceDialog());
        }
    }
    //endregion

    @Override
    protected void onStartImpl() {
        TraceHelper.traceActivityLifeCycle();
        super.onStartImpl();

        confRequestSubscriber.subscribeEvents();
        // Runs on every start, rebinding the singleton presenter to this activity's capture view.
        configureScreenCapture();

        // Reapplies the stored "don't accept incoming video" preference to the native layer on
        // each start.
        JniManagerProvider.getInstance().ForbidIncomingVideo(pm.getDontAcceptIncomingVideo());
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();
        confRequestSubscriber.unsubscribeEvents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationAction(intent);
    }

    //region ScreenCapture methods
    private void applyScreenCaptureContract() {
        // Binds view and presenter to each other in both directions.
        mScreenCapturePresenter.setView(mScreenCaptureView);
        mScreenCaptureView.setPresenter(mScreenCapturePresenter);
    }

    private void configureScreenCapture() {
        mScreenCapturePresenter = ScreenCapturePresenter.INSTANCE;
        applyScreenCaptureContract();

        // The capture view observes this activity's lifecycle.
        getLifecycle().addObserver(mScreenCaptureView);
    }

    public void closeScreenCaptureSessionIfNeed() {
        // Acts only when a presenter exists and a capture session is active. Example: after
        // EventStopContentSharing, the session closes, the flag is cleared and no snackbar
        // appears. Otherwise the session closes and the snackbar offers to continue.
        if (mScreenCapturePresenter != null && !mScreenCapturePresenter.isIdle()) {
            mScreenCapturePresenter.closeSession();
            if (sharingStopped) {
                sharingStopped = false;
                return;
            }
            showStopSharingSnackBar();
        }
    }

    @Override
    protected void onResumeImpl() {
        // Runs before the base resume, so an active capture session is closed whenever the
        // activity returns to the foreground.
        closeScreenCaptureSessionIfNeed();
        super.onResumeImpl();
    }
    //endregion

    @Override
    protected void handleScreenSharingBtnClick(boolean isSharingStarted) {
        // true starts the projection request; false closes any active session.
        if (isSharingStarted) {
            mScreenCaptureView.requestMediaProjection();
        } else {
            closeScreenCaptureSessionIfNeed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1: media projection request
        if (requestCode == 1) {
            // On success, capture is confirmed and the user is told video is paused. Otherwise the
            // capture service is stopped and the view is told capture was denied.
            if (resultCode == RESULT_OK) {
                mScreenCaptureView.onScreenCapturingConfirmed(requestCode, resultCode, data);
                AlertGenerator.showToast(getString(com.prilavel.media.R.string.video_is_paused_during_screen_sharing));
            } else {
                VCEngine.appInfo().getAppCtx()
                        .stopService(new Intent(VCEngine.appInfo().getAppCtx(), ScreenCaptureService.class));
                mScreenCaptureView.onScreenCapturingDenied();
            }
            return;
        }
        // After the overlay settings screen returns, projection is requested only if overlays are
        // now allowed; otherwise the overlay permission dialog is shown again.
        if (requestCode == REQUEST_OVERLAY_REQUEST_CODE) {
            if (Settings.canDrawOverlays(this)) {
                mScreenCaptureView.requestMediaProjection();
                return;
            }
            showOverlayPermissionDialog();
        }
    }

    //region OnPasswordDialogListener
    private void closePasswordDialog() {
        // Closing the password dialog only triggers update().
        update();
    }

    @Override
    public void onCancelClicked() {
        closePasswordDialog();
    }
    //endregion

    //region EventBusMethods
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferencePasswordRequired event) {
        AppLogger.d(TAG,"Receive EventConferencePasswordRequired");
        // The sticky event is removed at once so it is not delivered again on the next
        // registration; the dialog opens only if none is open and the join was refused for a
        // missing password.
        EventBus.getDefault().removeStickyEvent(event);
        if (!isPasswordDialogOpen() && event.joinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED) {
            new ConferenceDialogs().showConferencePasswordDialog(this, event.confId);
        }
    }

    @Subscribe
    public void onEventMainThread(JNICallback.ScreenSharingEvent event) {
        // The event's apply flag is routed like a button press: true starts sharing, false stops
        // it.
        handleScreenSharingBtnClick(event.apply);
    }

    @Override
    public void onEventMainThread(EventStopContentSharing event) {
        super.onEventMainThread(event);
        // Marks the stop as coming from the event, so the following close skips the snackbar once.
        sharingStopped = true;
        EventBus.getDefault().removeStickyEvent(event);
    }
    //endregion

    private void applyAppropriateTheme(boolean audioCall) {
        setTheme(audioCall ? R.style.AppTheme_AudioCall : R.style.AppTheme_CallDialogs);
    }

    @Override
    public void onHangupClick(View v) {
        hangupClick();
    }

    @Override
    public void hangupClick() {
        super.hangupClick();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on key-down. P2P calls hang up directly, and other conference types show a
        // confirmation dialog first; the event is still passed to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == PHONE_DOWN) {
            if (JniConferenceType.getCurrentTypeSimplified() == ConferenceType.P2P) {
                hangupClick();
            } else {
                hangup();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventShowHangupDialog event) {
        // The dialog is shown before the sticky event is removed, so the request is consumed once.
        hangup();
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void hangup() {
        new ConferenceDialogs().showHangUpDialog(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The request goes out on the first focus gain that still needs the permission; the flag
        // blocks repeats.
        if (hasFocus && needsPhoneStatePermission && !phoneStatePermissionRequested) {
            phoneStatePermissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{READ_PHONE_STATE}, REQUEST_CODE_TELEPHONY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is left to the base class; this class adds no handling for
        // REQUEST_CODE_TELEPHONY.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On TV, the orientation is overwritten with landscape before the base class sees the new
        // configuration.
        if (isTv) {
            newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        super.onConfigurationChanged(newConfig);
    }
}
