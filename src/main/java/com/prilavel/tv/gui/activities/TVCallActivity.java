/*
 * Runs the on-screen side of a TV video call: it builds the call layout, hands call logic to a
 * TvCallPresenter, and exposes views and setters that the presenter drives. Remote-control keys
 * are remapped and then routed in a fixed order: replica mode in role conferences, the podium
 * toggle, page changes and hardware keys, then the presenter's skip filter and panel display, and
 * finally default dispatch. onCreateImpl must build the views before it creates the presenter,
 * because the listeners and observers call mPresenter. A main-thread handler carries the
 * request-dialog timeout, and a color animator with a countdown timer makes the far-end camera
 * control indicator blink.
 */
package com.prilavel.tv.gui.activities;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.ArgbEvaluator;
import android.animation.StateListAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.gui.logic.ConferenceRequestEventSubscriber;
import com.prilavel.gui.views.notification.ConferenceRequestNotificationView;
import com.prilavel.libs.TCAICropManager;
import com.prilavel.tv.gui.model.participants_menu.TvConferenceInterlocutorsMenu;
import com.prilavel.tv.gui.widget.AdditionalConferenceMenu;
import com.prilavel.tv.gui.widget.ButtonVideoWindowModeSelection;
import com.prilavel.tv.gui.widget.ReplicaView;
import com.prilavel.tv.gui.widget.TvConferenceFooterView;
import com.prilavel.tv.gui.widget.TvOnPodiumNotificationView;
import com.prilavel.tv.presenters.SelectionMovementController;
import com.prilavel.tv.presenters.impl.call_presenters.TvCallPresenter;
import com.prilavel.tv.utils.PermissionsManagerDelegate;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.enums.CallFragmentType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniConferenceType;
import com.vc.events.EventAttendCall;
import com.vc.events.EventConferenceButtonClick;
import com.vc.events.EventOpenConferencePeerActionMenu;
import com.vc.events.EventTvCallActivityOpened;
import com.vc.gui.activities.call.CallViewModel;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.fragments.ConferencePageFragment;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ConferenceDotsView;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.SessionParam;
import com.vc.model.session_manager.SessionState;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.log.TraceHelper;

import androidx.activity.OnBackPressedCallback;
import org.greenrobot.eventbus.EventBus;
import androidx.lifecycle.ViewModelProvider;

/**
 * Back presses reach onBackPressedAction through the registration in onCreateImpl and are
 * forwarded to the presenter.
 */
public class TVCallActivity extends TvBaseActivity implements OnBackPressedActivityAction, ThemeChangeListener {

    private final String TAG = "TVCallActivity";
    private TvConferenceFooterView mFooterView;
    private ConferenceDotsView dotsView;
    private FrameLayout mSecondLevelMenuContainer;
    private AdditionalConferenceMenu mCameraAdditionalMenu;
    private View mCustomToolbar;
    private ConferencePageFragment pageFragment;
    private RelativeLayout pageFragmentContainer;
    private FrameLayout selfViewContainer;
    private GFXSelfviewSurface selfViewSurface;
    public ReplicaView mReplicaView;
    /**
     * Set only by showReplicaView. While it is true in a role conference off the podium,
     * dispatchKeyEvent hands every key to the presenter's replica handling.
     */
    public boolean mReplicaViewIsDisplayed;
    private TvCallPresenter mPresenter;
    private FrameLayout conferenceDialogContainer;
    private View acceptBtn, rejectBtn;
    private ConferenceRequestEventSubscriber confRequestSubscriber;
    private TextView confDialogTitle, confDialogMsg;
    private LinearLayout conferenceHeader;
    private AvatarView confDialogAvatarView;
    private View mWaitingForAResponseMessageView;
    /**
     * Bound to the main looper so the delayed dialog timeout touches views on the UI thread. Both
     * removeCallbacksAndMessages(null) calls drop every pending message, and the only thing posted
     * here is that timeout.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTimerView;
    private TextView mParticipantsCount;
    private ImageView micMuteView, camOffView, feccPtzView;
    private TextView cnLabel;
    public View tvBackground;
    /**
     * Milliseconds: an unanswered request dialog closes and is rejected 7 seconds after it
     * appears.
     */
    public static final int CANCEL_TIMEOUT = 7000;
    private TvOnPodiumNotificationView noPodiumNotificationView;
    private ButtonVideoWindowModeSelection videoWindowSelectionModeBtn;
    /**
     * Null until the first startFECCViewAnimation, which is why updateFeccViewIfNeed checks it for
     * null.
     */
    private ValueAnimator colorAnimation;
    private CallViewModel viewModel;
    private TextView tvUnreadMsg;
    private CountDownTimer animationTimer;
    /**
     * Milliseconds: the indicator stops blinking 10 seconds after the most recent
     * startFECCViewAnimation call.
     */
    private final int ANIMATION_TIMER_DELAY = 10000;

    /**
     * Creates the animator only once. It runs from the background color to the accent color in 1.5
     * s, then reverses and repeats without end, so one full pulse takes 3 s. Only startTimer's
     * countdown stops it.
     */
    private void initPtzViewAnimator() {
        if (colorAnimation == null) {
            colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), VCEngine.appInfo().getAppCtx()
                    .getColor(com.prilavel.videochat.R.color.BackgroundColor), VCEngine.appInfo().getAppCtx().getColor(com.prilavel.media.R.color.Accent_1));
            colorAnimation.setDuration(1500);
            colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
            colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        }
    }

    /**
     * Inflates the layout and caches the views. The listeners set here read mPresenter when they
     * fire, and onCreateImpl assigns it right after this method returns.
     */
    private void initUI() {
        setContentView(com.prilavel.videochat.R.layout.tv_call_activity);
        pageFragmentContainer = findViewById(com.prilavel.videochat.R.id.fr_container);
        selfViewContainer = findViewById(com.prilavel.videochat.R.id.selfiew_container);
        selfViewSurface = findViewById(com.prilavel.videochat.R.id.selfview_surface);
        mCustomToolbar = findViewById(R.id.tv_toolbar);
        mFooterView = findViewById(R.id.footer);
        // The unread badge sits inside the footer, and the timer, participant count, name and
        // header sit inside the toolbar, so each is looked up from its parent.
        tvUnreadMsg = mFooterView.findViewById(R.id.tv_chats_unread_msg);
        mTimerView = mCustomToolbar.findViewById(R.id.timer);
        mParticipantsCount = mCustomToolbar.findViewById(R.id.participants_count);
        mReplicaView = findViewById(R.id.replicaView);
        mWaitingForAResponseMessageView = findViewById(R.id.waiting_for_a_response_view);
        conferenceDialogContainer = findViewById(R.id.conference_dialog_container);
        acceptBtn = findViewById(R.id.conf_dialog_accept_button);
        rejectBtn = findViewById(R.id.conf_dialog_reject_button);
        confDialogAvatarView = findViewById(R.id.conf_dialog_avatar_view);
        confDialogTitle = findViewById(R.id.conf_dialog_title);
        confDialogMsg = findViewById(R.id.conf_dialog_msg);
        videoWindowSelectionModeBtn = findViewById(R.id.video_window_selection_mode_btn);
        tvBackground = findViewById(R.id.tv_background_view);
        noPodiumNotificationView = findViewById(R.id.no_podium_notification);
        micMuteView = findViewById(R.id.mic_is_mute);
        camOffView = findViewById(R.id.cam_is_off);
        feccPtzView = findViewById(R.id.fecc_ptz_view);
        // SRC_IN keeps each icon's shape and fills it with the second accent color.
        micMuteView.setColorFilter(new PorterDuffColorFilter(getSecondAccentColor(), PorterDuff.Mode.SRC_IN));
        camOffView.setColorFilter(new PorterDuffColorFilter(getSecondAccentColor(), PorterDuff.Mode.SRC_IN));
        cnLabel = mCustomToolbar.findViewById(R.id.conferenceName);
        conferenceHeader = mCustomToolbar.findViewById(R.id.conference_header);
        // In P2P calls the header cannot take focus and the info icon is hidden, so the conference
        // info screen cannot be opened. In other calls both a key press and a click open it.
        if (SessionInfo.isP2P()) {
            conferenceHeader.setFocusable(false);
            mCustomToolbar.findViewById(R.id.conf_info_icon).setVisibility(View.GONE);
        } else {
            conferenceHeader.setOnKeyListener((view, keyCode, event) -> {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    mPresenter.showAboutConferenceFragment();
                }
                // Returning false leaves the key event unconsumed, so normal handling still
                // receives it.
                return false;
            });
            conferenceHeader.setOnClickListener(this::onConferenceInfoClick);
        }
        // With no audio manager, or none reporting output devices, footer button 255 is forced to
        // false.
        if ((CallAbsPresenter.getAudioManager() == null) || (!CallAbsPresenter.getAudioManager().hasOutputDevices())) {
            mFooterView.forceUpdateTheIcon(255, false);
        }
        // With record permission, button 253 is forced to false only when there are no input
        // devices. Without the permission, its permission state is set to false instead.
        if (PermissionsManagerDelegate.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            if ((CallAbsPresenter.getAudioManager() == null) || (!CallAbsPresenter.getAudioManager().hasInputDevices()))
                mFooterView.forceUpdateTheIcon(253, false);
        } else {
            mFooterView.changePermissionStateButton(253, false);
        }
        // Cleared again in onDestroyImpl so the footer keeps no reference to a destroyed activity.
        mFooterView.setActivity(TVCallActivity.this);
        mSecondLevelMenuContainer = findViewById(R.id.additional_second_lvl_dialog);
        mCameraAdditionalMenu = findViewById(R.id.new_additional_conference_menu);
        dotsView = findViewById(R.id.dotsLayout);
    }

    /**
     * Turned on in onCreateImpl and off in onDestroyImpl, so the display stays awake for the whole
     * call screen.
     */
    private void keepScreenOn(boolean keepOn) {
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void onConferenceInfoClick(View view) {
        mPresenter.showAboutConferenceFragment();
    }

    /**
     * Only a true value shows the toast; false does nothing.
     */
    private static void showLeaderAppointedToast(Boolean it) {
        if (it)
            AlertGenerator.showToast(com.prilavel.media.R.string.leader_action_leader_appointed);
    }

    /**
     * Each observer is tied to this activity's lifecycle. When the session returns to IDLE, the
     * presenter ends the call and the activity closes. Topic changes feed setConferenceName.
     */
    private void observeViewModel() {
        viewModel.getSessionState().observe(this, (sessionState) -> {
            if (sessionState instanceof SessionState.IDLE) {
                mPresenter.finishCall(true);
                finish();
            }
        });
        viewModel.isLeader().observe(this, TVCallActivity::showLeaderAppointedToast);
        SessionManager.INSTANCE.getLiveData(SessionParam.Topic.INSTANCE).observe(this, this::setConferenceName);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Remapping comes first so that every check below sees the normalized key code.
        event = KeyEventRemapHelper.remap(event);
        // Replica handling applies only in role conferences while this device is not on the
        // podium. While the replica view is shown, every key is consumed here, BACK included.
        if (TvCallPresenter.isRoleConference() && !mPresenter.onPodium) {
            if (mReplicaViewIsDisplayed) {
                mPresenter.performReplicaSaying(event);
                return true;
            }
            if (KeyEventRemapHelper.isReplicaBtnPressed(event)) {
                // The replica view opens when isKeyActionDown is false for the replica key. The
                // press time goes to the presenter, and focus moves to the replica view.
                if (!mPresenter.isKeyActionDown(event) && !mPresenter.onPodium) {
                    showReplicaView(true);
                    mPresenter.setTimeReplicaBtnPressed(System.currentTimeMillis());
                    mPresenter.hidePanelsImmediately();
                    mReplicaView.requestFocus();
                    return true;
                }
            }
            // The same opening path applies when the focused menu item is the say-replica entry
            // and the center or A key arrives.
            if (replicaMenuItemHasFocus()) {
                if (mPresenter.isDpadCenterOrKeyCodeA(event)) {
                    if (!mReplicaViewIsDisplayed && !mPresenter.isKeyActionDown(event)) {
                        showReplicaView(true);
                        hideAdditionalMenu();
                        mPresenter.hidePanelsImmediately();
                        mReplicaView.requestFocus();
                        return true;
                    }
                }
            }
        }
        // In any role conference, the podium key toggles between leaving and joining the podium on
        // key down and consumes the event.
        if (TvCallPresenter.isRoleConference() && KeyEventRemapHelper.isOnPodiumButtonPressed(event) && mPresenter.isKeyActionDown(event)) {
            if (mPresenter.isOnPodium()) {
                mPresenter.leavePodium();
            } else {
                mPresenter.goOnPodium();
            }
            return true;
        }
        // Only key-down events reach this switch. Cases that return end dispatch at once, and
        // cases that break continue to skipEvent and showPanels below.
        if (mPresenter.isKeyActionDown(event)) {
            switch (event.getKeyCode()) {
                // Left and right turn pages only in normal selected mode, and changePage's result
                // becomes the dispatch result. Otherwise the key falls through to default
                // handling, for example to move focus.
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (mPresenter.isNormalSelectedModeEnabled())
                        return mPresenter.changePage(false);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (mPresenter.isNormalSelectedModeEnabled())
                        return mPresenter.changePage(true);
                    break;
                }
                case KeyEvent.KEYCODE_CAMERA:
                    VideoDeviceManager.Instance().SwitchCamera();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_MUTE: {
                    // Minrray devices use VOLUME_MUTE to click footer button 253, and other
                    // devices use KEYCODE_MUTE further down, so each device family reacts to only
                    // one of the two keys.
                    if (DeviceInfo.isMinrray()) {
                        mFooterView.getButton(253).callOnClick();
                    }
                    break;
                }
                case KeyEvent.KEYCODE_BUTTON_B:
                case KeyEvent.KEYCODE_ESCAPE:
                    // The B button, Escape and KEYCODE_B run the presenter's back handling and
                    // then still continue to default dispatch.
                    mPresenter.onBackPressed();
                    break;
                case KeyEvent.KEYCODE_CALL:
                    // getFocusedChild returns the decor's direct child that holds focus, so a
                    // request notification matches only when it is that direct child.
                    View focusedChild = ((ViewGroup) TVCallActivity.this.getWindow().getDecorView().getRootView())
                            .getFocusedChild();
                    if (focusedChild instanceof ConferenceRequestNotificationView) {
                        ((ConferenceRequestNotificationView) focusedChild).acceptButtonClick();
                    }
                    // This check is independent of the one above, so a single CALL press can both
                    // accept a request and, for a conference owner, post the add-participants
                    // event.
                    if (TvUtils.isConference() && TvUtils.isConferenceOwner())
                        EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_TYPE_ADD_PARTICIPANTS));
                    break;
                // A raw key code used only by the PrilaVel 025 video bar to switch cameras.
                case 287:
                    if (DeviceInfo.IsVideoBarPrilaVel025()) {
                        VideoDeviceManager.Instance().SwitchCamera();
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // On that video bar during a P2P call, MENU opens the action menu for the
                    // selected peer and consumes the key.
                    if (DeviceInfo.IsVideoBarPrilaVel025() && SessionInfo.isP2P()) {
                        EventBus.getDefault().post(new EventOpenConferencePeerActionMenu(
                                mPresenter.getSelectedScreenPeerId()));
                        return true;
                    }
                    break;
                case 288:
                    // Raw key code 288 toggles the crop manager's AI mode.
                    TCAICropManager.INSTANCE.switchAiMode();
                    break;
                case 315:
                    // Raw key code 315 hangs up, passing true when the simplified conference type
                    // is P2P and false for every other type.
                    ConferenceType currentTypeSimplified = JniConferenceType.getCurrentTypeSimplified();
                    if (currentTypeSimplified == ConferenceType.P2P) {
                        mPresenter.hangup(true);
                    } else {
                        mPresenter.hangup(false);
                    }
                    break;
                case KeyEvent.KEYCODE_MUTE:
                    if (!DeviceInfo.isMinrray()) mFooterView.getButton(253).callOnClick();
                    break;
                case KeyEvent.KEYCODE_ENDCALL:
                    // END CALL rejects a focused request notification. Otherwise it posts the
                    // hang-up button event.
                    View focusedVi = ((ViewGroup) getWindow().getDecorView().getRootView()).getFocusedChild();
                    if (focusedVi instanceof ConferenceRequestNotificationView) {
                        ((ConferenceRequestNotificationView) focusedVi).rejectButtonClick();
                    } else
                        EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_TYPE_HANGUP_BTN_PRESSED));
                    break;
                case KeyEvent.KEYCODE_B:
                    mPresenter.onBackPressed();
                    break;
            }
        }
        // The presenter may swallow the event here. Any key other than BACK then shows the panels
        // again before the default dispatch.
        if (mPresenter.skipEvent(event)) return true;
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) mPresenter.showPanels();
        return super.dispatchKeyEvent(event);
    }

    public AdditionalConferenceMenu getCamerasAdditionalMenu() {
        return mCameraAdditionalMenu;
    }

    /**
     * Reads the label's text, so it returns whatever setConferenceName last set, including values
     * from the topic observer.
     */
    public String getConferenceName() {
        return cnLabel.getText().toString();
    }

    public ConferenceDotsView getDotsView() {
        return dotsView;
    }

    public TvConferenceFooterView getFooter() {
        return mFooterView;
    }

    public FrameLayout getSecondLevelContainer() {
        return mSecondLevelMenuContainer;
    }

    public FrameLayout getSelfViewContainer() {
        return selfViewContainer;
    }

    public TextView getTimerView() {
        return mTimerView;
    }

    public View getToolbar() {
        return mCustomToolbar;
    }

    public TextView getTvUnreadMsg() {
        return tvUnreadMsg;
    }

    /**
     * Hides both the second-level container and the camera menu together.
     */
    public void hideAdditionalMenu() {
        mSecondLevelMenuContainer.setVisibility(View.GONE);
        mCameraAdditionalMenu.setVisibility(View.GONE);
    }

    /**
     * Also drops the pending auto-reject, so an answered request is not rejected later.
     */
    public void hideConferenceDialog() {
        mHandler.removeCallbacksAndMessages(null);
        conferenceDialogContainer.setVisibility(View.GONE);
    }

    public void hideOnPodiumNotification() {
        noPodiumNotificationView.hide();
    }

    public boolean isConferenceDialogShow() {
        return conferenceDialogContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Every result, whatever its request or result code, tells the presenter that no end-call
     * confirmation is needed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.needConfirmEndCall(false);
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback callback) {
        mPresenter.onBackPressed();
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onCreateImpl(savedInstanceState);
        // Registers this activity so onBackPressedAction receives back presses.
        OnBackPressedForActivity.setOnBackPressed(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setEnterTransition(new Fade());
        keepScreenOn(true);
        initUI();
        // Created after initUI and before setPageFragment and observeViewModel, whose code calls
        // mPresenter.
        mPresenter = new TvCallPresenter(this);
        setPageFragment();
        // Created here but subscribed only in onStartImpl.
        confRequestSubscriber = new ConferenceRequestEventSubscriber(this);
        // Sticky, so subscribers that register later still receive the opened event.
        EventBus.getDefault().postSticky(new EventTvCallActivityOpened());
        viewModel = new ViewModelProvider(this).get(CallViewModel.class);
        observeViewModel();
    }

    @Override
    protected void onDestroyImpl() {
        TraceHelper.traceActivityLifeCycle();
        // Drops a pending dialog timeout so it cannot reach the presenter after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mFooterView.setActivity(null);
        mPresenter.onViewDestroy();
        // onStopImpl has already unsubscribed it by this point.
        confRequestSubscriber = null;
        keepScreenOn(false);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        // The guard covers motion events that arrive before onCreateImpl assigns the presenter.
        if (mPresenter != null) {
            mPresenter.defineAndHandleMouseMotionEvent(ev);
        }
        return super.onGenericMotionEvent(ev);
    }

    @Override
    protected void onPauseImpl() {
        TraceHelper.printTraceMethodName();
        mPresenter.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // applies every granted audio and camera permission in the result
        for (int i = 0; i < permissions.length; i++) {
            // permissions and grantResults are parallel arrays, so index i pairs a permission with
            // its result. Denied entries are ignored.
            if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && (grantResults[i] == PackageManager.PERMISSION_GRANTED))
                PrilavelAudioManager.INSTANCE.recordPermissionGranted(true);
            if (permissions[i].equals(Manifest.permission.CAMERA) && (grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                VideoDeviceManager.Instance().SetCameraPermission(true);
                // A granted camera permission also sets footer button 254's permission state to
                // true.
                mFooterView.changePermissionStateButton(254, true);
            }
        }
    }

    @Override
    protected void onResumeImpl() {
        TraceHelper.printTraceMethodName();
        // Posted as a sticky event on every resume, before the presenter resumes.
        EventBus.getDefault().postSticky(new EventAttendCall());
        mPresenter.onResume();
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        // Paired with onStopImpl, so conference requests are received only between start and stop.
        confRequestSubscriber.subscribeEvents();
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();
        confRequestSubscriber.unsubscribeEvents();
    }

    public void removePageFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Uses the same tag that setPageFragment builds. The field is overwritten with the lookup
        // result, which may be null.
        pageFragment = (ConferencePageFragment) fm.findFragmentByTag(
                TAG + ":" + R.id.fr_container + ":" + CallFragmentType.CONFERENCE_GL_VIEW);
        if (pageFragment != null) {
            ft.remove(pageFragment);
            // Plain commit is used here, and it throws if the activity state has already been
            // saved.
            ft.commit();
        }
        // The container is emptied even when no fragment was found.
        pageFragmentContainer.removeAllViews();
    }

    public void setCamOffViewVisible(boolean isSelected) {
        camOffView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    public void setCameraBtnPressed(boolean pressing) {
        // The footer button receives the negation of pressing, while the mic and speaker setters
        // pass it unchanged.
        mFooterView.getButton(254).updateIconPressedState(!pressing);
    }

    /**
     * Also the target of the topic observer set up in observeViewModel.
     */
    public void setConferenceName(String conferenceName) {
        cnLabel.setText(conferenceName);
    }

    public void setMicBtnPressed(boolean pressing) {
        mFooterView.getButton(253).updateIconPressedState(pressing);
    }

    public void setMicMuteViewVisible(boolean isSelected) {
        micMuteView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    public void setOnPodiumNotification(boolean value) {
        if (value) noPodiumNotificationView.showOnAir();
        else noPodiumNotificationView.showOffAir();
    }

    /**
     * A fragment already stored under the tag, such as one restored by the fragment manager, is
     * shown again. Otherwise a new one from the GUI helper is added to the container.
     * commitAllowingStateLoss does not throw when the state has already been saved.
     */
    public void setPageFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = TAG + ":" + R.id.fr_container + ":" + CallFragmentType.CONFERENCE_GL_VIEW;
        pageFragment = (ConferencePageFragment) fm.findFragmentByTag(tag);
        if ((pageFragment != null)) ft.show(pageFragment);
        else {
            pageFragment = (ConferencePageFragment) VCEngine.appInfo().getGuiHelper().getCallFragment(CallFragmentType.CONFERENCE_GL_VIEW);
            ft.add(pageFragmentContainer.getId(), pageFragment, tag);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The text is updated even when hidden. The divider is looked up on every call and skipped if
     * the layout lacks it.
     */
    public void setParticipantCount(boolean isVisible, String count) {
        mParticipantsCount.setText(count);
        mParticipantsCount.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        View divider = findViewById(R.id.tv_toolbar_divider_view);
        if (divider != null) {
            divider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Requires setPageFragment to have run so pageFragment is set, and hands the controller the
     * current screens, selection and container.
     */
    public void setSelectionController(SelectionMovementController controller) {
        controller.setPeerVideoScreens(pageFragment.getConferencePeerVideoScreens());
        controller.setSelectedScreenPeerId(mPresenter.getSelectedScreenPeerId());
        controller.setView(pageFragmentContainer);
    }

    public void setSelfViewButtonVisibility(boolean isVisible) {
        getFooter().getButton(241).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both views must exist. The visibility changes only when it differs from v, and only the
     * surface changes, not its container.
     */
    public void setSelfViewVisible(boolean v) {
        if ((selfViewSurface != null) && (selfViewContainer != null)) {
            if ((selfViewSurface.getVisibility() == View.VISIBLE) != v)
                selfViewSurface.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelfiewBtnPressed(boolean on, boolean pressing) {
        getFooter().getButton(241).updateSelfViewIcon(on, !pressing);
    }

    public void setSpeakBtnPressed(boolean pressing) {
        mFooterView.getButton(255).updateIconPressedState(pressing);
    }

    public void setVideoWindowModeSelectionBtnVisibility(int visibility) {
        videoWindowSelectionModeBtn.setVisibility(visibility);
    }

    /**
     * Each button gets its own animator, because loadStateListAnimator returns a new instance on
     * each call. The click lambdas capture this request's userId and requestId, so a later dialog
     * rebinds both buttons to its own request.
     */
    public void showConferenceDialog(String title, String message, final String userId, String avatarId, int requestId) {
        StateListAnimator conferenceButtonAccept = AnimatorInflater.loadStateListAnimator(getBaseContext(), R.animator.lift_on_animation);
        StateListAnimator conferenceButtonReject = AnimatorInflater.loadStateListAnimator(getBaseContext(), R.animator.lift_on_animation);
        confDialogTitle.setText(title);
        confDialogMsg.setText(message);
        confDialogAvatarView.setRoundedBitmapById(avatarId);
        acceptBtn.setStateListAnimator(conferenceButtonAccept);
        rejectBtn.setStateListAnimator(conferenceButtonReject);
        acceptBtn.setOnClickListener(v -> mPresenter.onConferenceDialogClickAccept(userId, requestId));
        rejectBtn.setOnClickListener(v -> mPresenter.onConferenceDialogClickReject(userId, requestId));
        conferenceDialogContainer.setVisibility(View.VISIBLE);
        // If there is no answer within CANCEL_TIMEOUT, the request is hidden and rejected.
        // hideConferenceDialog cancels this. A second dialog replaces the timer of the first.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            conferenceDialogContainer.setVisibility(View.GONE);
            mPresenter.onConferenceDialogClickReject(userId, requestId);
        }, CANCEL_TIMEOUT);
        // Focus starts on accept, so the center key answers the request.
        acceptBtn.requestFocus();
    }

    /**
     * If a menu with this tag is already showing, nothing is shown, so repeated presses do not
     * stack dialogs.
     */
    public void showMenu(String userId) {
        TvConferenceInterlocutorsMenu dialog = new TvConferenceInterlocutorsMenu();
        if (getSupportFragmentManager().findFragmentByTag("TvConferenceInterlocutorsMenu") == null) {
            Bundle args = new Bundle();
            args.putString("user_id_key", userId);
            args.putBoolean("video_area_click_key", true);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "TvConferenceInterlocutorsMenu");
        }
    }

    /**
     * Keeps the view's visibility and mReplicaViewIsDisplayed in step.
     */
    public void showReplicaView(boolean show) {
        mReplicaView.setVisibility(show ? View.VISIBLE : View.GONE);
        mReplicaViewIsDisplayed = show;
    }

    /**
     * True only when the say-replica item has focus and the presenter has not locked the replica.
     */
    private boolean replicaMenuItemHasFocus() {
        View curFocus = getCurrentFocus();
        return (curFocus != null && curFocus.getId() == R.id.say_replica && !mPresenter.isReplicaLocked);
    }

    /**
     * Expects colorAnimation to exist. The countdown is cancelled and restarted on every call, so
     * each call gives the full 10 s again. For example, calls at 0 s and 4 s stop the blinking and
     * hide the indicator at 14 s. onTick does nothing.
     */
    private void startTimer() {
        if (!colorAnimation.isRunning()) colorAnimation.start();
        if (animationTimer == null) {
            animationTimer = new CountDownTimer(ANIMATION_TIMER_DELAY, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    colorAnimation.cancel();
                    feccPtzView.setVisibility(View.GONE);
                }
            };
        }
        animationTimer.cancel();
        animationTimer.start();
    }

    /**
     * The indicator becomes visible only while the self view is visible, but the animation runs
     * either way, so updateFeccViewIfNeed can show the indicator later.
     */
    public void startFECCViewAnimation() {
        initPtzViewAnimator();
        if (selfViewSurface.getVisibility() == View.VISIBLE) {
            feccPtzView.setVisibility(View.VISIBLE);
        }
        colorAnimation.addUpdateListener(animator -> feccPtzView.setColorFilter(new PorterDuffColorFilter((int) animator
                .getAnimatedValue(), PorterDuff.Mode.SRC_IN)));
        startTimer();
    }

    /**
     * Hides the indicator when the self view is hidden. Shows it again when the self view is
     * visible and the animation is still running, that is, inside the 10 s window.
     */
    public void updateFeccViewIfNeed() {
        boolean isSelfViewVisible = selfViewSurface.getVisibility() == View.VISIBLE;
        if (!isSelfViewVisible && feccPtzView.getVisibility() == View.VISIBLE) {
            feccPtzView.setVisibility(View.GONE);
            return;
        }
        if (isSelfViewVisible && feccPtzView.getVisibility() == View.GONE
                && colorAnimation != null && colorAnimation.isRunning()) {
            feccPtzView.setVisibility(View.VISIBLE);
        }
    }

    public void updateVisibilityOfTheWaitingForAResponseView(boolean visible) {
        mWaitingForAResponseMessageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean waitingForAResponseViewIsVisible() {
        return mWaitingForAResponseMessageView.getVisibility() == View.VISIBLE;
    }

}
