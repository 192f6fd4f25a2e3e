/*
 * Shows an incoming call screen where the user answers or declines by dragging one of two buttons
 * toward the middle, and can set microphone, camera and speaker before answering. onCreateView
 * reads the inviting peer from the fragment arguments or the launching intent, picks audio or
 * video policy, inflates the layout and starts a video session. onViewCreated then wires buttons,
 * touch handlers and observers of the shared CallViewModel. Device state also arrives as EventBus
 * events between register() in onResume and unregister() in onStop. A completed accept drag calls
 * acceptInvite, and a completed reject drag hangs up and calls rejectInvite, both with the stored
 * peer id.
 */
package com.prilavel.gui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.enums.RejectCause;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventAudioDeviceButtonClicked;
import com.vc.events.EventMuteDeviceButtonClicked;
import com.vc.events.EventReceiveCallOnScreen;
import com.vc.events.EventVideoManagerState;
import com.vc.gui.activities.Call;
import com.vc.gui.activities.call.CallViewModel;
import com.vc.gui.popups.PermissionRequestPopup;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.CallArrowsView;
import com.vc.gui.views.ConferenceAudioView;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.DevicePolicy;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.SessionType;
import com.vc.model.session_manager.instances.InviteData;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.LibUtils;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.ViewUtils;
import com.vc.utils.log.TraceHelper;

import org.greenrobot.eventbus.ThreadMode;

import androidx.core.content.ContextCompat;
import androidx.activity.result.ActivityResult;
import unnamed.JniManagerProvider;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds on its parent fragment, whose activity, callType and mVideoPermission fields and whose
 * isAudioPolicy, isCameraPermissionGranted, register and unregister helpers are used here without
 * being declared in this class.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ReceiveCallFragment extends com.vc.gui.fragments.ReceiveCallFragment {

    /* Scale applied to a button once its swipe has been completed */
    float scaleUpFloat = 1.2f;
    /**
     * Duration in milliseconds of the grow animation played when a drag passes its activation
     * point.
     */
    int buttonActivatedAnimDuration = 300;
    /**
     * Milliseconds a released button takes to slide back to its starting X when the drag fell
     * short.
     */
    int buttonReturnAnimDuration = 500;
    /** Used once to compute the landscape stop position of the movable buttons. */
    private boolean notMovedButton = true;
    /**
     * Makes onViewCreated compute stopPositionPortrait only the first time it runs on this
     * instance; layout rebuilds from onConfigurationChanged do not pass through onViewCreated at
     * all.
     */
    private boolean firstStart = true;
    /**
     * Half the shorter real screen side, static and so shared by all instances; the landscape
     * touch handlers recompute their own stop point while it still equals this value.
     */
    private static int stopPositionPortrait;
    /**
     * Peer id of the inviter, null when neither the arguments nor the intent carry one; it is
     * passed unchanged to acceptInvite and rejectInvite.
     */
    private String peerID = null;
    /**
     * Invite found for peerID; while it is null, updateAvatar and updateTitles leave the avatar
     * and texts as inflated.
     */
    private InviteData inviteData = null;
    protected View root;
    private CallViewModel viewModel;
    protected TextView tvTitle;
    private ImageView switchSpeakerListOpener;
    private ImageView switchSpeaker;
    TextView switchSpeakerText;
    protected TextView soundButtonText;
    protected View chatBtn;
    protected TextView chatButtonText;
    protected TextView cameraButtonText;
    protected View mCallActions;
    @SuppressWarnings("deprecation")
    protected View buttonsContainers;
    @SuppressWarnings("deprecation")
    private CallArrowsView arrowsViewAnimation;
    protected View backgroundCameraOff;
    private GFXSelfviewSurface gfxSurface;
    private ConferenceAudioView conferenceAudioView;
    private ImageView btnAccept, btnReject;
    private ImageView btnSwitchCamera;
    private ImageView btnSwitchSound;
    private RelativeLayout callAvatarLayout;
    private AvatarView mCallAvatar;
    protected TextView tvSubtitle;
    private final PreferencesManager pm = PreferencesManager.getInstance();
    /**
     * Left edges of the two swipe buttons in their laid-out position, filled in later by posted
     * runnables; drag limits and snap-back targets are measured from them, and 0 means not
     * captured yet.
     */
    float btnAcceptInitialX, btnRejectInitialX;
    protected static final String TAG = ReceiveCallFragment.class.getSimpleName();

    /**
     * Registered while the fragment is constructed, as registerForActivityResult requires, and
     * handed to the permission popup; whatever the result code, the callback re-reads both camera
     * and microphone permissions.
     */
    ActivityResultLauncher<Intent> appPermissions =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    ReceiveCallFragment::updatePermissionState
            );

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Rebuilds the view in place: a fresh layout from onCreateView replaces the current
        // children of the fragment's root, setupUi wires the new views, and the video state is
        // requested again as onResume does.
        TraceHelper.traceActivityLifeCycle();
        super.onConfigurationChanged(newConfig);
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        ViewGroup viewGroup = (ViewGroup) this.getView();
        if (viewGroup != null) {
            // onCreateView reassigns every view field, so setupUi below works on the new views; it
            // also repeats the argument lookup, the camera permission launch and StartSession.
            View layout = onCreateView(inflater, viewGroup, null);
            viewGroup.removeAllViews();
            viewGroup.addView(layout);
            setupUi();
            VideoDeviceManager.Instance().RequestVideoState();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast assumes the host is the Call activity; the reject handler later calls its
        // hangupClick.
        activity = (Call) getActivity();
        // The call screen opened from the incoming call notification names the peer in its intent (its Answer does not).
        Bundle args = getArguments() != null || !activity.getIntent().hasExtra("arg_incoming_peer_id") ? getArguments() : activity.getIntent().getExtras();
        // Fragment arguments win when present; the intent extras are used only when they hold the
        // peer id, so with neither args is null and peerID and inviteData keep their current
        // values.
        if (args != null) {
            peerID = args.getString("arg_incoming_peer_id");
            inviteData = SessionManager.INSTANCE.getInvite(peerID);
        }
        viewModel = (CallViewModel) new ViewModelProvider(requireActivity()).get(CallViewModel.class);
        callType = SessionInfo.isAudioCall() ? CallTypePolicy.AUDIO : CallTypePolicy.VIDEO;
        // Only peer-to-peer sessions can stay audio; any other session is treated as video, so an
        // audio conference gives AUDIO on the line above and VIDEO here.
        if (!SessionInfo.isP2P())
            callType = CallTypePolicy.VIDEO;
        // The camera permission request is launched only for video policy, when
        // isCameraPermissionGranted returns true, and for non-P2P sessions only if the preference
        // to keep the camera off is not set.
        if (!isAudioPolicy() && isCameraPermissionGranted() && (SessionInfo.isP2P() || !pm.isTurnCameraOff())) {
            mVideoPermission.launch(Manifest.permission.CAMERA);
        }
        TraceHelper.traceActivityLifeCycle();
        @SuppressWarnings("UnnecessaryLocalVariable")
        View v = inflater.inflate(R.layout.fragment_receive_call, container, false);
        mCallActions = v.findViewById(R.id.callActions);
        tvTitle = v.findViewById(R.id.tv_title);
        switchSpeakerListOpener = v.findViewById(R.id.switch_speaker_list_opener);
        switchSpeaker = v.findViewById(R.id.switch_speaker);
        switchSpeakerText = v.findViewById(R.id.switch_speaker_text);
        tvSubtitle = v.findViewById(R.id.tv_sub_title);
        root = v.findViewById(R.id.parent);
        buttonsContainers = v.findViewById(R.id.callButtonsIncoming);
        btnAccept = v.findViewById(R.id.btnAccept);
        btnReject = v.findViewById(R.id.btnReject);
        arrowsViewAnimation = v.findViewById(R.id.callAnimatedArrows);
        btnSwitchCamera = v.findViewById(R.id.switch_camera_btn);
        callAvatarLayout = v.findViewById(R.id.callAvatarView);
        mCallAvatar = v.findViewById(R.id.iv_call_avatar);
        View conferenceGroup = v.findViewById(R.id.vg_call);
        conferenceAudioView = conferenceGroup.findViewById(R.id.conference_audio_view);
        btnSwitchSound = v.findViewById(R.id.switch_sound_btn);
        chatButtonText = v.findViewById(R.id.chat_btn_text);
        soundButtonText = v.findViewById(R.id.audio_btn_text);
        chatBtn = v.findViewById(R.id.chat_btn);
        cameraButtonText = v.findViewById(R.id.video_btn_text);
        backgroundCameraOff = v.findViewById(R.id.backgroundCameraOff);
        gfxSurface = v.findViewById(R.id.gfx_surface_view);
        // StartSession receives true only for audio P2P calls, since conferences were forced to
        // VIDEO above.
        boolean startAudioOnly = callType == CallTypePolicy.AUDIO;
        VideoDeviceManager.Instance().StartSession(startAudioOnly);
        return v;
    }

    @Override
    public void onDestroy() {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TraceHelper.traceActivityLifeCycle();
        // Guarded so that detaching after onStop has already unregistered leaves EventBus
        // untouched.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    private JniMethodConvention getJniManager() {
        return JniManagerProvider.get();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAudioDeviceButtonClicked audioDeviceButtonEvent) {
        closeChoiceSpeakerView();
        conferenceAudioView.setCheck(audioDeviceButtonEvent.audioDevicePair, true);
        conferenceAudioView.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMuteDeviceButtonClicked muteDeviceButtonEvent) {
        closeChoiceSpeakerView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventVideoManagerState(EventVideoManagerState event) {
        if (event.CurrentDeviceCapturing) {
            enabledCamera();
        } else if (!event.VideoEnabled) { // User simply turned off video capture
            disabledCamera();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onLowMemory() {
        TraceHelper.printTraceMethodName(VCEngine.getConfig().isDebug);
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        TraceHelper.traceActivityLifeCycle();
        // Tells other subscribers the incoming call screen is no longer in front; onResume posts
        // true again.
        EventBus.getDefault().post(new EventReceiveCallOnScreen(false));
        super.onPause();
    }

    @Override
    public void onResume() {
        TraceHelper.traceActivityLifeCycle();
        // Registering before requesting the video state lets a sticky EventVideoManagerState reach
        // onEventVideoManagerState as soon as registration happens.
        register();
        VideoDeviceManager.Instance().RequestVideoState();
        EventBus.getDefault().post(new EventReceiveCallOnScreen(true));
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        TraceHelper.printTraceMethodName(VCEngine.getConfig().isDebug);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
    }

    @Override
    public void onStop() {
        TraceHelper.traceActivityLifeCycle();
        // After this no EventBus callbacks reach the views while the fragment is stopped; onResume
        // registers again.
        unregister();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onViewCreated(view, savedInstanceState);
        // setupUi installs the touch handlers; the stopPositionPortrait they compare against is
        // set just below, before any touch can be delivered.
        setupUi();
        SoftKeyboardUtils.hideSoftKeyboard(requireView().getRootView());
        // LiveData observers bound to the view lifecycle get the latest value once started, so the
        // audio button and list take their first state from the view model without waiting for a
        // change.
        observeViewModel();
        if (firstStart) {
            onStopButtonPositionPortrait();
            firstStart = false;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Being static, it reads permissions through the application context and ignores the activity
     * result, pushing the camera state to VideoDeviceManager and the microphone state to the audio
     * manager.
     */
    private static void updatePermissionState(ActivityResult result) {
        boolean permission = (ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        VideoDeviceManager.Instance().SetCameraPermission(permission);
        permission = (ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        PrilavelAudioManager.INSTANCE.recordPermissionGranted(permission);
    }

    private void observeViewModel() {
        // Each new pair list first rebuilds the speaker button listeners for its size and then
        // refills the list view; with two or fewer pairs no dropdown is used, so an open one is
        // closed.
        viewModel.getAudioPairs().observe(getViewLifecycleOwner(), audioDevicePairs -> {
            setupAudioButtonListeners();
            conferenceAudioView.resetList(audioDevicePairs);
            conferenceAudioView.notifyDataSetChanged();
            int pairsCount = audioDevicePairs.size();
            if (pairsCount <= 2) {
                closeChoiceSpeakerView();
            }
        });
        viewModel.getActivePair().observe(getViewLifecycleOwner(), this::onActivePairChanged);
        viewModel.getSelectedPair().observe(getViewLifecycleOwner(), this::onSelectedPairChanged);
        viewModel.getMuteMicrophone().observe(getViewLifecycleOwner(), this::onMuteStateChanged);
        viewModel.getMuteDynamic().observe(getViewLifecycleOwner(), this::onSpeakerDisableChanged);
    }

    private void onStopButtonPositionPortrait() {
        // Example: a real 1080 by 2400 screen gives a minimum of 1080 and a stop position of 540,
        // whatever the current orientation.
        int minValue = Math.min(DeviceScreenInfo.getFullInfo().realWidthPixels,
                DeviceScreenInfo.getFullInfo().realHeightPixels);
        stopPositionPortrait = minValue / 2;
    }

    /**
     * Shows the camera-off background and relabels the camera button to offer turning video on,
     * then hides the self view and clears its rendering mode.
     */
    public void disabledCamera() {
        btnSwitchCamera.setImageResource(com.prilavel.media.R.drawable.ic_camera_off);
        backgroundCameraOff.setVisibility(View.VISIBLE);
        cameraButtonText.setText(com.prilavel.media.R.string.msg_turn_on_video);
        gfxSurface.show(false);
        gfxSurface.setModeNone();
    }

    public void enabledCamera() {
        // Reverse order of disabledCamera: the surface gets its full mode before it is shown
        // again.
        gfxSurface.setModeFull();
        btnSwitchCamera.setImageResource(com.prilavel.media.R.drawable.ic_camera_on);
        cameraButtonText.setText(com.prilavel.media.R.string.msg_turn_off_video);
        backgroundCameraOff.setVisibility(View.GONE);
        gfxSurface.show(true);
    }

    private void openChoiceSpeakerView() {
        // The visibility check keeps repeated calls from replaying the open animations on an
        // already visible list.
        if (conferenceAudioView.getVisibility() != View.VISIBLE) {
            conferenceAudioView.setVisibility(View.VISIBLE);
            Animation rotateAnimator = AnimationUtils.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.rotate_animation);
            switchSpeakerListOpener.startAnimation(rotateAnimator);
            Animation showAnimation = AnimationUtils.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.show_animation);
            conferenceAudioView.startAnimation(showAnimation);
        }
    }

    private void closeChoiceSpeakerView() {
        // Acts only on a visible list, so the event handlers, observers and popup code can call it
        // without checking first.
        if (conferenceAudioView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.reverse_rotate);
            switchSpeakerListOpener.startAnimation(animation);
            Animation hideAnimation = AnimationUtils.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.hide_animation);
            conferenceAudioView.startAnimation(hideAnimation);
            conferenceAudioView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setButtonsAnimation() {
        // getLeft reads 0 until the buttons are laid out, so the start positions are read in
        // runnables posted to the UI thread; the accept handler posts this again if it still finds
        // 0 on release.
        btnReject.post(() -> btnRejectInitialX = btnReject.getLeft());
        btnAccept.post(() -> btnAcceptInitialX = btnAccept.getLeft());

        boolean isLandscape = getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE;
        // Portrait stop point for the reject handler; the accept handler reads the same metric
        // into its own field.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Dragging the accept button left from its start moves it up to stopPosition; releasing
        // more than one button width left of the start accepts the call, and a shorter release
        // slides it back. Every event returns true, so the button gets no click handling.
        btnAccept.setOnTouchListener(new View.OnTouchListener() {
            int stopPosition;
            float dX;
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // In landscape the stop point is recomputed while the shared flag is still set,
                // while it is 0, or while it equals the portrait value: the midpoint between the
                // two left edges plus half a button width. Example: reject left 100, accept left
                // 900, width 120 give 100 + 400 = 500 and a stop of 560.
                if (isLandscape && (notMovedButton || stopPosition == stopPositionPortrait ||
                        stopPosition == 0)) {

                    notMovedButton = false;

                    int rejectButtonRightCoord = (btnAccept.getLeft() - btnReject.getLeft()) / 2;
                    int rejectButtonCenter = btnReject.getLeft() + rejectButtonRightCoord;
                    stopPosition = rejectButtonCenter + btnAccept.getWidth() / 2;
                } else if (!isLandscape) {
                    // In portrait the stop is the screen centre, for example 540 on a screen 1080
                    // pixels wide.
                    stopPosition = screenWidth / 2;
                }

                // dX is taken at ACTION_DOWN as the gap between the button's left edge and the
                // finger, so newX keeps the grab point under the finger. Example: left 900, finger
                // 950 gives dX -50; moving the finger to 700 gives newX 650.
                float X = event.getRawX();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dX = btnAccept.getLeft() - X;
                }
                float newX = X + dX;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only positions left of the start are applied, and anything at or beyond
                    // stopPosition is clamped to it; the arrows then follow the button's on-screen
                    // left edge.
                    if (newX < btnAcceptInitialX) {
                        if (newX <= stopPosition) {
                            btnAccept.setX(stopPosition);
                        } else {
                            btnAccept.setX(newX);
                        }
                        int[] location = new int[2];
                        btnAccept.getLocationOnScreen(location);
                        arrowsViewAnimation.updateAcceptArrowsVisibility(location[0]);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Accepting needs the left edge released more than one width left of its
                    // start. Example: start 900, width 120: a release at newX 770 accepts, 800
                    // snaps back.
                    if (newX < btnAcceptInitialX - btnAccept.getWidth()) {

                        gfxSurface.setModeNone();
                        gfxSurface.show(false);

                        // CALL BUTTON ANIMATION
                        btnAccept.animate()
                                .scaleX(scaleUpFloat)
                                .scaleY(scaleUpFloat)
                                .setDuration(buttonActivatedAnimDuration);
                        // The grow animation starts on its own on the next frame; the preview is
                        // switched off and the controls hidden without waiting for it, before the
                        // invite is accepted.
                        mCallActions.setVisibility(View.GONE);
                        buttonsContainers.setVisibility(View.GONE);
                        SessionManager.INSTANCE.acceptInvite(peerID);
                        return true;
                    } else if(btnAcceptInitialX != 0){
                        btnAccept.animate()
                                .x(btnAcceptInitialX)
                                .setDuration(buttonReturnAnimDuration);
                        arrowsViewAnimation.showAcceptArrows();
                        return true;
                    } else {
                        btnAccept.post(()->btnAcceptInitialX = btnAccept.getLeft());
                    }
                }
                return true;
            }
        });

        // Mirror of the accept handler moving right: the right edge stops at stopPosition, and a
        // release more than one width right of the start hangs up and rejects the invite.
        btnReject.setOnTouchListener(new View.OnTouchListener() {
            int stopPosition;
            float dX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Same landscape stop as the accept handler, but computed with this button's
                // width, which the move code subtracts again, so the reject button's right edge
                // stops there.
                if (isLandscape && (notMovedButton || stopPosition == stopPositionPortrait ||
                        stopPosition == 0)) {
                    notMovedButton = false;

                    int acceptButtonRightCoord = (btnAccept.getLeft() - btnReject.getLeft()) / 2;
                    int acceptButtonCenter = btnReject.getLeft() + acceptButtonRightCoord;
                    stopPosition = acceptButtonCenter + btnReject.getWidth() / 2;
                } else if (!isLandscape) {
                    stopPosition = screenWidth / 2;
                }

                float navBarSize = isLandscape
                        ? ViewUtils.getNavigationBarSize(requireContext()).x
                        : 0;
                float X = event.getRawX() - navBarSize;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dX = btnReject.getLeft() - X;
                }
                float newX = X + dX;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (newX > btnRejectInitialX) {
                        // Example: stop 560, width 120: a newX of 480 would put the right edge at
                        // 600, so the button is clamped to 440.
                        if (newX + btnReject.getWidth() >= stopPosition) {
                            newX = stopPosition - btnReject.getWidth();
                            btnReject.setX(newX);
                        } else {
                            btnReject.setX(newX);
                        }
                        int[] location = new int[2];
                        btnReject.getLocationOnScreen(location);
                        // The arrows follow the button's right edge on screen, where the accept
                        // handler passes the left edge.
                        arrowsViewAnimation.updateRejectArrowsVisibility(btnReject.getWidth() + location[0]);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Rejecting needs the left edge released more than one width right of its
                    // start, for example beyond 220 for a start of 100 and width 120.
                    if (newX > btnRejectInitialX + btnReject.getWidth()) {
                        //  CALL BUTTON ANIMATION
                        btnReject.animate()
                                .scaleX(scaleUpFloat)
                                .scaleY(scaleUpFloat)
                                .setDuration(buttonActivatedAnimDuration);
                        // Hangs up through the host activity first, then rejects the invite with
                        // the participant cause and calls this fragment's onDestroy directly.
                        activity.hangupClick();
                        SessionManager.INSTANCE.rejectInvite(peerID, RejectCause.REJECTED_BY_PARTICIPANT);
                        ReceiveCallFragment.this.onDestroy();
                        return true;
                    }
                    // Any shorter release slides the button back to its start and shows the reject
                    // arrows again.
                    btnReject.animate()
                            .x(btnRejectInitialX)
                            .setDuration(buttonReturnAnimDuration);
                    arrowsViewAnimation.showRejectArrows();
                }
                return true;
            }
        });
    }

    private void setupUi() {
        // Chooses the visible controls from callType and session kind: conference video shows
        // sound and camera, P2P audio shows chat and sound, P2P video shows chat and camera. With
        // the values onCreateView assigns, one of the three branches applies.
        if (callType != CallTypePolicy.AUDIO && !SessionInfo.isP2P()) {
            btnSwitchSound.setVisibility(View.VISIBLE);
            soundButtonText.setVisibility(View.VISIBLE);
            btnSwitchCamera.setVisibility(View.VISIBLE);
            cameraButtonText.setVisibility(View.VISIBLE);
        }
        if (callType == CallTypePolicy.AUDIO && SessionInfo.isP2P()) {
            chatBtn.setVisibility(View.VISIBLE);
            chatButtonText.setVisibility(View.VISIBLE);
            btnSwitchSound.setVisibility(View.VISIBLE);
            soundButtonText.setVisibility(View.VISIBLE);
        }
        if (callType == CallTypePolicy.VIDEO && SessionInfo.isP2P()) {
            chatBtn.setVisibility(View.VISIBLE);
            chatButtonText.setVisibility(View.VISIBLE);
            btnSwitchCamera.setVisibility(View.VISIBLE);
            cameraButtonText.setVisibility(View.VISIBLE);
        }
        updateAvatar();
        updateTitles();

        // The root view takes focus in touch mode so the key listener set below receives hardware
        // key events.
        arrowsViewAnimation.start();
        View mainLayout = requireView();
        mainLayout.setFocusableInTouchMode(true);
        mainLayout.requestFocus();
        // Runs on every setupUi, so a layout rebuilt after a configuration change gets new touch
        // handlers using the current orientation.
        setButtonsAnimation();
        btnSwitchSound.setOnClickListener(v -> {
            // Without microphone permission the popup asks for it instead of toggling; a granted
            // permission toggles the recorder mute.
            if (ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                openPermissionPopup(PermissionRequestPopup.RequestType.AUDIO_REQUEST);
                return;
            }
            PrilavelAudioManager.INSTANCE.muteRecorderSwitch();
        });

        btnSwitchCamera.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                openPermissionPopup(PermissionRequestPopup.RequestType.VIDEO_REQUEST);
                return;
            }
            // No views change here; the camera icon and surface change only when
            // onEventVideoManagerState runs.
            VideoDeviceManager.Instance().SwitchVideoEnabled(DeviceConfig.DeviceChangingCause.USER);
        });

        // Consumes key-down events with key code 313
        requireView().setOnKeyListener(ReceiveCallFragment::isTargetKeyDown);
    }

    /**
     * Active and selected pair changes both refresh the speaker icon and the list check; a new
     * selection also closes the list.
     */
    private void onActivePairChanged(@NonNull AudioDevicePair activePair) {
        setupAudioButtonIcon();
        conferenceAudioView.setCheck(activePair, true);
        conferenceAudioView.notifyDataSetChanged();
    }

    private void onSelectedPairChanged(@NonNull AudioDevicePair selectedPair) {
        setupAudioButtonIcon();
        conferenceAudioView.setCheck(selectedPair, true);
        conferenceAudioView.notifyDataSetChanged();
        closeChoiceSpeakerView();
    }

    private void onMuteStateChanged(boolean muted) {
        if (muted) {
            btnSwitchSound.setImageResource(com.prilavel.media.R.drawable.ic_mic_off);
            soundButtonText.setText(com.prilavel.media.R.string.msg_unmute_me);
        } else {
            btnSwitchSound.setImageResource(com.prilavel.media.R.drawable.ic_mic_on);
            soundButtonText.setText(com.prilavel.media.R.string.msg_mute_me);
        }
    }

    /**
     * Passes the boxed value from the view model to the list unchanged after refreshing the icon.
     */
    private void onSpeakerDisableChanged(Boolean speakerMuted) {
        setupAudioButtonIcon();
        conferenceAudioView.setCheckDisableSpeakers(speakerMuted);
    }

    private void setupAudioButtonIcon() {
        // The icon comes from the output type of the selected pair, using the muted variant only
        // when the mute value is TRUE; a null value counts as unmuted. The selected pair must
        // already hold a value.
        if (Boolean.TRUE.equals(viewModel.getMuteDynamic().getValue())) {
            switchSpeaker.setImageResource(viewModel.getSelectedPair().getValue().GetOutputDevice().getTypeOut().getIconMute());
        } else {
            switchSpeaker.setImageResource(viewModel.getSelectedPair().getValue().GetOutputDevice().getTypeOut().getIcon());
        }
    }

    private void setupAudioButtonListeners() {
        // Reads the list that triggered its observer, so the value is set. One pair: a tap toggles
        // speaker mute. Two pairs: a tap switches to the other pair and a long press toggles mute.
        // Three or more: a tap opens or closes the dropdown.
        int size = viewModel.getAudioPairs().getValue().size();
        switch (size) {
            case 1:
                switchSpeaker.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(com.prilavel.media.R.drawable.download_circle_chape));
                switchSpeakerListOpener.setVisibility(View.GONE);
                switchSpeaker.setOnClickListener(v -> onPlayerMuteClick());
                break;
            case 2:
                switchSpeaker.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(com.prilavel.media.R.drawable.download_circle_chape));
                switchSpeakerListOpener.setVisibility(View.GONE);
                switchSpeaker.setOnClickListener(v -> {
                    // While muted a tap only unmutes; otherwise every pair except the current
                    // selection is applied, which with two pairs is exactly the other one.
                    if (Boolean.TRUE.equals(viewModel.getMuteDynamic().getValue())) {
                        PrilavelAudioManager.INSTANCE.mutePlayer(false, DeviceConfig.DeviceChangingCause.USER);
                        return;
                    }
                    for (AudioDevicePair audioPair : viewModel.getAudioPairs().getValue()) {
                        if (viewModel.getSelectedPair().getValue().equals(audioPair)) {
                            continue;
                        }
                        PrilavelAudioManager.INSTANCE.setAudioPair(audioPair, DeviceConfig.DeviceChangingCause.USER);
                    }
                });
                switchSpeaker.setOnLongClickListener(v -> {
                    // Long press flips the mute state; unboxing needs the mute value to be set.
                    PrilavelAudioManager.INSTANCE.mutePlayer(!viewModel.getMuteDynamic().getValue(), DeviceConfig.DeviceChangingCause.USER);
                    return true;
                });
                break;
            default:
                switchSpeakerListOpener.setVisibility(View.VISIBLE);
                switchSpeaker.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(com.prilavel.media.R.drawable.audio_button));
                // Tapping the call area closes the dropdown when it is showing.
                View vg_call = root.findViewById(R.id.vg_call);
                vg_call.setOnClickListener(v -> {
                    if (conferenceAudioView.getVisibility() != View.GONE) {
                        closeChoiceSpeakerView();
                    }
                });
                switchSpeaker.setOnClickListener(v -> {
                    if (conferenceAudioView.getVisibility() == View.GONE) {
                        openChoiceSpeakerView();
                    } else {
                        closeChoiceSpeakerView();
                    }
                });
                break;
        }
    }

    private void onPlayerMuteClick() {
        // Mutes when the current value is exactly FALSE; TRUE or an unset value unmutes.
        PrilavelAudioManager.Instance().mutePlayer(Boolean.FALSE.equals(viewModel.getMuteDynamic().getValue()),
                DeviceConfig.DeviceChangingCause.USER);
    }

    private static boolean isTargetKeyDown(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the event, so only key-down events with this code stop here and
        // every other key goes on to default handling.
        return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 313;
    }

    private void updateAvatar() {
        // With call info hidden the avatar area keeps its space but turns invisible; otherwise a
        // P2P invite shows the peer's avatar and a conference shows a clipped badge background, a
        // conference icon and the session's avatar.
        if (!pm.isHideInfoCall()) {
            if (inviteData == null) return;
            String peerID = inviteData.getPeerID();
            if (inviteData.getSessionType() == SessionType.P2P.INSTANCE) {
                mCallAvatar.setRoundedBitmapById(peerID);
            } else {
                ImageView conference_invitation_icon_background = requireView().findViewById(R.id.conference_invitation_icon_background);
                ClipDrawable drawable = (ClipDrawable) conference_invitation_icon_background.getDrawable();
                // ClipDrawable levels run from 0 to 10000, so a level inside that range draws only
                // part of the background image.
                drawable.setLevel(4000);
                conference_invitation_icon_background.setVisibility(View.VISIBLE);
                requireView().findViewById(R.id.conference_invitation_icon).setVisibility(View.VISIBLE);
                mCallAvatar.setRoundedBitmapById(inviteData.getSessionID());
            }
        } else {
            callAvatarLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateTitles() {
        // For P2P the title is the app name when info is hidden, else the inviter's display name,
        // and the subtitle reflects the device policy. For a conference an empty display name
        // becomes the generic label, and the subtitle names the inviter only when LibUtils
        // resolves a non-empty name; a null display name leaves both texts untouched.
        if (this.inviteData != null) {
            SessionType type = this.inviteData.getSessionType();
            boolean isp2p = type == SessionType.P2P.INSTANCE;
            boolean isAudioCall = false;
            boolean hideRealName = pm.isHideInfoCall();
            if (isp2p) {
                isAudioCall = inviteData.getDevicePolicy() == DevicePolicy.Audio.INSTANCE;
                String name = hideRealName ? getResources().getString(R.string.app_name) : inviteData.getDisplayName();
                tvTitle.setText(name);
                tvSubtitle.setText(isAudioCall ? com.prilavel.media.R.string.incoming_audio_call : com.prilavel.media.R.string.incoming_video_call);
            } else {
                if (inviteData.getDisplayName() != null){
                    String name = inviteData.getDisplayName().isEmpty() ? getString(com.prilavel.media.R.string.conference) : inviteData.getDisplayName();
                    tvTitle.setText(name);
                    String getPeerID = LibUtils.getInstance().getDisplayName(inviteData.getPeerID());
                    if(getPeerID != null && !getPeerID.isEmpty()){
                        tvSubtitle.setText(getString(com.prilavel.media.R.string.str_invitation_from, getPeerID));
                    } else {
                        tvSubtitle.setText(getString(com.prilavel.media.R.string.msg_invite_to_group_conf_notification));
                    }
                }
            }
        }
    }

    private void openPermissionPopup(PermissionRequestPopup.RequestType type) {
        // The popup is inflated into and shown over the callActions container with appPermissions
        // attached, so its result reaches updatePermissionState; an open speaker list is closed
        // afterwards.
        ConstraintLayout mainLayout = root.findViewById(R.id.callActions);
        LinearLayout popupLayout = (LinearLayout) LayoutInflater.from(requireActivity())
                .inflate(com.prilavel.media.R.layout.mic_permission_popup, mainLayout, false);

        PermissionRequestPopup microphonePermissionPopup = new PermissionRequestPopup(
                popupLayout,
                mainLayout,
                requireActivity(),
                type,
                PermissionRequestPopup.RequestPlace.PLACE_RECEIVE_CALL,
                appPermissions
        );
        microphonePermissionPopup.showCallPermissionRequestPopup();
        closeChoiceSpeakerView();
    }
}
