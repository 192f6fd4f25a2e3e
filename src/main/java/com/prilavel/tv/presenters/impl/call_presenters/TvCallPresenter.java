/*
 * Runs the controls of a TV call screen: the footer buttons, the floating self view, the camera
 * menu, the podium state, the call timer and a held-key "replica" mode. The TVCallActivity builds
 * it; the constructor registers for events, applies the starting UI state and subscribes to the
 * observable device state in TvVideoAudioAdapter. User actions go out to TvVideoAudioController,
 * the JNI manager, VideoDeviceManager or new activities, and results come back through those
 * observers and EventBus handlers. onResume and onPause attach and detach the participants
 * observer; onViewDestroy unregisters, stops the timer and clears mView, and most handlers check
 * mView for null before touching it. The elapsed call time and the timer-running flag are static,
 * so every instance shares them.
 */
package com.prilavel.tv.presenters.impl.call_presenters;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.prilavel.app.App;
import com.prilavel.gui.dialogs.ConferenceDialogs;
import com.prilavel.gui.dialogs.TvConfiguringPtzDialog;
import com.prilavel.libs.TCAICropManager;
import com.prilavel.libs.TCLedManager;
import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.AddUsersTvActivity;
import com.prilavel.tv.gui.activities.ConferencePeerListActivity;
import com.prilavel.tv.gui.activities.ConferenceSettingsTvActivity;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.activities.TVCallActivity;
import com.prilavel.tv.gui.fragments.about_conference_dialog.ConferenceInfoUtils;
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.TvConferenceInfo;
import com.prilavel.tv.gui.fragments.about_conference_dialog.view.TvAboutConferenceDialog;
import com.prilavel.tv.gui.fragments.home.state.DeviceState;
import com.prilavel.tv.gui.widget.AdditionalConferenceMenu;
import com.prilavel.tv.presenters.ConferenceSettingsTvPresenter;
import com.prilavel.tv.presenters.SelectionMovementController;
import com.prilavel.tv.utils.PermissionsManagerDelegate;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.tv.video_audio_controllers.TvVideoAudioAction;
import com.prilavel.tv.video_audio_controllers.TvVideoAudioAdapter;
import com.prilavel.tv.video_audio_controllers.TvVideoAudioController;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsObserver;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.CallVideoMode;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.events.EventAudioOutChanged;
import com.vc.events.EventCmdChangeCamera;
import com.vc.events.EventConferenceButtonClick;
import com.vc.events.EventConferenceFinish;
import com.vc.events.EventConferenceJoinResult;
import com.vc.events.EventConferenceJoined;
import com.vc.events.EventConferenceRoleOffer;
import com.vc.events.EventDeviceStatusChangedConference;
import com.vc.events.EventDotsCountChanged;
import com.vc.events.EventDotsSelectedChanged;
import com.vc.events.EventFECCNotify;
import com.vc.events.EventFECCRequestAnswer;
import com.vc.events.EventFECCStateChanged;
import com.vc.events.EventHangUp;
import com.vc.events.EventLinkedChatToConf;
import com.vc.events.EventOnFooterViewVisibleChange;
import com.vc.events.EventOnPodiumInvitationResult;
import com.vc.events.EventOnPodiumStateSynchronize;
import com.vc.events.EventOnUserScreenSelected;
import com.vc.events.EventOpenConferencePeerActionMenu;
import com.vc.events.EventUserSelectionChanged;
import com.vc.events.EventVideoDeviceStarted;
import com.vc.events.EventVideoModeChange;
import com.vc.events.EventZoomMode;
import com.vc.events.OnTvConferenceButtonFocusChange;
import com.vc.events.chat.EventOnUnreadCountUpdated;
import com.vc.events.conference.EventPodiumStateChange;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.fragments.settings.SettingsHoneycomb;
import com.vc.gui.logic.ExtendingConferenceTimeHolder;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.hwlib.video.FECCState;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionDirection;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.SessionState;
import com.vc.model.session_manager.instances.Session;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ContactsManagerProvider;
import unnamed.JniManagerProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance serves one TVCallActivity and holds it in mView until onViewDestroy. It registers
 * itself as the settings-change listener with ConferenceSettingsTvPresenter, and as the PTZ dialog
 * listener through each dialog it creates.
 */
public class TvCallPresenter extends CallAbsPresenter implements ConferenceSettingsTvPresenter.OnSettingsChangeListener,
        ParticipantsObserver, TvConfiguringPtzDialog.PtzDialogListener, ThemeChangeListener {

    private static final String TAG = "TvCallPresenter";
    /**
     * Mouse events that arrive less than this many milliseconds after the last accepted one are
     * dropped by defineAndHandleMouseMotionEvent.
     */
    private static final int MOUSE_CLICK_DELAY = 400;

    /**
     * Delay in milliseconds before a pending stopReplicaSaying runs. Each new replica-button press
     * clears the handler and posts the stop again, so only the last press in a burst takes effect.
     */
    private final long LONG_PRESS_DELAY = 100;
    /**
     * The replica starts only if ACTION_DOWN arrives within this many milliseconds of the time
     * given to setTimeReplicaBtnPressed. For example, a time set at 1000 and a down event at 1300
     * gives 300 < 500, so it starts; a down event at 1600 gives 600, so it does not.
     */
    private final long TIME_DELAY_START_REPLICA = 500;

    /**
     * While true, onBackPressed does not step the video mode back. handlePodiumInUI clears it on
     * every podium change.
     */
    public boolean isReplicaLocked = false;
    /**
     * Starts true only for a non-P2P conference owner (see setupValues). Leader button clicks,
     * role dialog answers and podium events change it afterwards, each followed by
     * handlePodiumInUI except the dialog answers.
     */
    public boolean onPodium;
    /**
     * When true, hangup always opens the confirmation dialog, whatever argument it gets.
     */
    private boolean needConfirmEndCall = false;
    /**
     * These flags mirror TvVideoAudioAdapter: the camera-state, microphone and dynamic observers
     * set them. All are false until the first emission, so the constructor's first button updates
     * draw the off state.
     */
    private boolean isCameraEnabled, isMicDisabled, isDynamicDisabled;
    /**
     * Real ids copied from ParticipantsStorage by updatePeers. Its size becomes the
     * participant-count text in the toolbar.
     */
    private final ArrayList<String> participants = new ArrayList<>();

    /**
     * Both handlers post to the main looper. The first runs the replica animation start and stop,
     * the second runs the delayed replica stop. onViewDestroy empties both so no queued work
     * reaches a cleared view.
     */
    private final Handler mAnimationHandler = new Handler(Looper.getMainLooper());
    private final Handler mLongPressHandler = new Handler(Looper.getMainLooper());

    private boolean replicaIsRunning;
    /**
     * mLastMouseClickTime uses SystemClock.elapsedRealtime. replicaBtnPressedTime uses
     * System.currentTimeMillis, and -1 means no pending press; against -1 the difference is huge,
     * so no replica can start.
     */
    private long mLastMouseClickTime, replicaBtnPressedTime = -1;
    /**
     * Static fields, so the timer count and its running flag outlive a presenter and are shared by
     * all of them. The flag stops startTimerTask from creating a second Timer.
     */
    private static long elapsedTime = 0;
    private static boolean isTimerTaskRunning;
    private final TvHideShowPanelController mHideShowPanelsController;

    /**
     * Both are created in startTimerTask. The Timer thread posts messages to the handler, which
     * updates the timer text on the main thread.
     */
    private Timer mTimer;
    private Handler mTimerTaskHandler;
    private TVCallActivity mView;
    private AdditionalConferenceMenu menu;
    private TCLedManager ledManager;
    private TvConfiguringPtzDialog ptzDialog;
    /**
     * An empty string means no peer is selected. Selection events, podium changes and the peer
     * action menu set it, and it is passed on to selectionController.
     */
    private String selectedScreenPeerId = "";
    /**
     * isSelfViewVisible is the user's toggle from the self-view button. isSelfViewInLayout is true
     * when the show-my-video-in-layout preference is on in a group call; the floating self view is
     * then kept hidden.
     */
    private boolean isSelfViewVisible = true;
    private boolean isSelfViewInLayout;
    /**
     * Set by the camera list observer: the list is empty (no camera), or has more than one entry
     * (several cameras, which enables the camera submenu on focus).
     */
    private boolean hasAnyCamera = false, hasSeveralCam = false;
    /**
     * NORMAL allows paging with left and right keys and lets the panels show. WINDOW_SELECTION
     * hides and locks the panels and hands key movement to selectionController.
     */
    private CallVideoMode videoMode = CallVideoMode.NORMAL;
    private final SelectionMovementController selectionController;
    /**
     * Copied from the participant's camera control state when the peer action menu is opened for
     * that peer.
     */
    private FECCState feccDeviceStatus = FECCState.NOT_SUPPORTED;
    /**
     * Unique id of the current video device, kept by updatePtzButton. showPtzDialog uses it as the
     * target of a local (non-FECC) PTZ dialog.
     */
    private String currentCameraId = "";
    /**
     * Last computed title, shown in the toolbar and passed to the about-conference dialog.
     */
    private String conferenceName = "";
    /**
     * Makes sure the about dialog opens automatically at most once for each presenter.
     */
    private Boolean isAboutConferenceDialogShown = Boolean.FALSE;

    private PreferencesManager preferenceManager;

    /**
     * Order matters here. The panel and selection controllers exist before bindToEvents, so event
     * handlers find them. setupValues runs before the UI updates, because onPodium and
     * isSelfViewInLayout feed those updates. The chat id registered as visible here is removed
     * again in onViewDestroy. The video/audio observers are attached last and then replace the
     * initial false camera and mic flags with real values.
     */
    public TvCallPresenter(TVCallActivity view) {
        this.mView = view;
        mHideShowPanelsController = new TvHideShowPanelController(this.mView.getFooter(), this.mView.getToolbar(), this.mView.tvBackground, this.mView.getSelfViewContainer());
        selectionController = new SelectionMovementController();
        preferenceManager = PreferencesManager.getInstance();

        bindToEvents();
        getJniManager().SetSelfviewBackground(false, null);
        getJniManager().SetSelfviewScale(0.25f);
        VisibleChatsHolder.getInstance().addChatId(getChatId());
        setupValues();
        configureExternalCameraTurnAngle();
        updateSelfViewVisible(true);
        updateSelfViewBtnState(isCameraEnabled && hasAnyCamera);
        updateMicBtn();
        updateSpeakerBtn();
        updateUnreadCount();
        updatePeers();
        configureViewAccordingToTheCallType();
        startTimerTask();
        ConferenceSettingsTvPresenter.getInstance().setOnSettingsChangeListener(this);
        observeVideoAudioState();
    }

    /**
     * Turns the stored list value into degrees in the static
     * SettingsHoneycomb.externalCameraAngleInt: "1" gives 90, "2" gives 180, "3" gives 270. Any
     * other value, including the default "0", gives 0.
     */
    private void configureExternalCameraTurnAngle() {
        final String value = PreferenceManager.getDefaultSharedPreferences(
                App.getAppContext()
        ).getString(
                App.getAppContext().getResources().getString(R.string.pr_list_key_external_camera_turn_angle),
                "0"
        );

        SettingsHoneycomb.externalCameraAngleInt = switch (value) {
            case "1" -> 90;
            case "2" -> 180;
            case "3" -> 270;
            default -> 0;
        };
    }

    /**
     * Recomputed on each call, so a preference or call-type change takes effect at the next
     * onResume or onSelfviewChanged.
     */
    private void configureSelfViewState() {
        isSelfViewInLayout = preferenceManager.getShowMyVideoInLayout() && SessionInfo.isGroup();
    }

    /**
     * With the self view shown inside the layout, the floating self view and its button are hidden
     * and the button state is forced off. Otherwise all three are restored from the current camera
     * flags.
     */
    private void configureSelfview() {
        configureSelfViewState();

        if (isSelfViewInLayout) {
            updateSelfViewBtnState(false);
            updateSelfViewVisible(false);
            mView.setSelfViewButtonVisibility(false);
        } else {
            updateSelfViewBtnState(isCameraEnabled && hasAnyCamera);
            updateSelfViewVisible(true);
            mView.setSelfViewButtonVisibility(true);
        }
    }

    /**
     * Does nothing when there is no active session. A P2P call uses the default volume stream and
     * hides the participant count and the podium button. A group call shows the podium button only
     * when needShowRoleConferenceMenu is true, and hides the podium notification in a role
     * conference with auto-selection.
     */
    private void configureViewAccordingToTheCallType() {
        Session session = SessionManager.INSTANCE.getActiveSession().getValue();
        if (session != null) {
            if (SessionInfo.isP2P()) {
                mView.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                mView.setParticipantCount(false, "");
                mView.getFooter().showPodiumBtn(false);
            } else {
                if (needShowRoleConferenceMenu()) {
                    mView.getFooter().showPodiumBtn(true);
                    mView.getFooter().setPodiumBtnPressed(onPodium);
                } else {
                    mView.getFooter().showPodiumBtn(false);
                }
                mView.setParticipantCount(true, LibUtils.getInstance().getParticipantsString(participants.size()));

                if (SessionInfo.conferenceSimpleType() == ConferenceType.ROLE
                        && SessionInfo.isAutoSelectorEnabled()) {
                    mView.hideOnPodiumNotification();
                }
            }

            // An incoming session that is not yet active is accepted here. The podium button is
            // then hidden again, even if the group branch above showed it.
            if (SessionManager.INSTANCE.getSessionState().getValue() != SessionState.Active.INSTANCE
                    && session.getDirection() == SessionDirection.Incoming.INSTANCE) {
                accept();
                mView.getFooter().showPodiumBtn(false);
            }
        }
    }

    /**
     * ptzDialog keeps its reference after dismiss, so a later device-status event can still
     * compare against it.
     */
    private void dismissPtzDialogIfNeed() {
        if (ptzDialog != null) {
            ptzDialog.dismiss();
        }
    }

    /**
     * Resets the shared elapsed count, so a later timer starts from zero.
     */
    private void finishTimerTask() {
        elapsedTime = 0;
        isTimerTaskRunning = false;
        // Cancelling the Timer stops further ticks. Clearing the handler drops tick messages
        // already queued, so none of them updates the timer text after teardown.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTaskHandler != null) {
            mTimerTaskHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * May be null or empty when no chat is linked; updateUnreadCount checks for both.
     */
    private String getChatId() {
        return ChatManagerHelper.getLinkedChatIdForCurrentCall();
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    /**
     * Brings the UI in line with onPodium: footer button state, the waiting view, the replica
     * lock, the additional menu and the on-podium notification. Callers set onPodium first.
     */
    private void handlePodiumInUI() {
        mView.getFooter().setPodiumBtnPressed(onPodium);
        updateVisibilityOfTheWaitingForAResponseView();
        isReplicaLocked = false;
        mView.hideAdditionalMenu();
        mView.setOnPodiumNotification(onPodium);
    }

    private void hideCameraAdditionalMenu() {
        mView.getCamerasAdditionalMenu().setVisibility(View.GONE);
    }

    public static boolean isConferenceOwner() {
        return TvUtils.isConferenceOwner();
    }

    private boolean isP2P() {
        return SessionInfo.isP2P();
    }

    /**
     * True only when the library reports the GCST_ROLE subtype; needShowRoleConferenceMenu
     * combines it with TvUtils.isConference.
     */
    public static boolean isRoleConference() {
        return LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE;
    }

    /**
     * Each observer is registered with mView as owner. The static helpers updatePtzButton and
     * updateMicState receive the presenter explicitly.
     */
    private void observeVideoAudioState() {
        final TvVideoAudioAdapter videoAudioStateAdapter = TvVideoAudioAdapter.INSTANCE;
        videoAudioStateAdapter.getCameraState().observe(mView, state -> {
            isCameraEnabled = (state == DeviceState.DEVICE_ON);
            // The camera menu follows the camera state only while that footer button has focus;
            // otherwise the focus-change handler decides its visibility.
            if (mView.getFooter().getButton(254).isFocused()) {
                mView.getCamerasAdditionalMenu().setVisibility(isCameraEnabled ? View.VISIBLE : View.GONE);
            }
        });

        videoAudioStateAdapter.getCamerasListAndCamIndex().observe(mView, camera -> {
            // The pair holds the camera list first and a value for configureMenu second. An empty
            // list shows a toast and leaves the menu untouched. One camera hides the menu. Two or
            // more fill the menu and store it in menu.
            hasSeveralCam = camera.getFirst().size() > 1;

            if (camera.getFirst().isEmpty()) {
                hasAnyCamera = false;
                AlertGenerator.showToast(R.string.camera_is_not_connected);
            } else {
                hasAnyCamera = true;
                int cameraListSize = camera.getFirst().size();
                if (cameraListSize == 1) {
                    mView.getCamerasAdditionalMenu().setVisibility(View.GONE);
                } else {
                    menu = mView.getCamerasAdditionalMenu();
                    menu.configureMenu(camera.getFirst(), camera.getSecond());
                }
            }
        });

        // A single combined flag drives the self view, the camera button and the self-view button,
        // so the three stay in step.
        videoAudioStateAdapter.getCameraEnabledAndHasCamera().observe(mView, state -> {
            updateSelfViewVisible(state);
            updateCameraBtn(state);
            updateSelfViewBtnState(state);
        });

        videoAudioStateAdapter.getCurrentCameraIndex().observe(mView, cameraIndex -> {
            TVCallActivity view = mView;
            AdditionalConferenceMenu cameraMenu = view.getCamerasAdditionalMenu();
            cameraMenu.setCameraIdSelection(cameraIndex);
        });

        videoAudioStateAdapter.getCurrentDevice().observe(mView,
                device -> updatePtzButton(this, device));

        videoAudioStateAdapter.getMicrophoneState().observe(mView,
                state -> updateMicState(this, state));


        // Any state other than DEVICE_ON counts as disabled; the speaker button shows pressed when
        // disabled.
        videoAudioStateAdapter.getDynamicState().observe(mView, state -> {
            isDynamicDisabled = state != DeviceState.DEVICE_ON;
            updateSpeakerBtn();
        });

        // Only RECORD_AUDIO and CAMERA requests are forwarded to the permission delegate; any
        // other permission string is ignored.
        videoAudioStateAdapter.getPermissionEvents().observe(mView, permission -> {
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                PermissionsManagerDelegate.requestAudioPermission(mView);
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                PermissionsManagerDelegate.requestCameraPermission(mView);
            }
        });

    }

    /**
     * Also called again on EventConferenceJoined, which resets onPodium from ownership whatever it
     * was before.
     */
    private void setupValues() {
        onPodium = !isP2P() && TvUtils.isConferenceOwner();
        configureSelfViewState();
    }

    private void showCameraAdditionalMenu() {
        mView.getCamerasAdditionalMenu().setVisibility(View.VISIBLE);
    }

    private void showConferenceDialog(String title, String text, String peerId, String userName, int role) {
        mView.showConferenceDialog(title, text, peerId, userName, role);
    }

    /**
     * Opens the about dialog only while this device is the sole participant, and only the first
     * time that holds for this presenter.
     */
    private void showConferenceDialogByStart() {
        if (!isAboutConferenceDialogShown && ParticipantsStorage.INSTANCE.getParticipants().size() == 1) {
            isAboutConferenceDialogShown = Boolean.TRUE;
            showAboutConferenceFragment();
        }
    }

    private void showConferenceSettings() {
        TvUtils.startActivity(mView, ConferenceSettingsTvActivity.class, null);
    }

    /**
     * Falls back to the raw peer id when the contacts manager has no InstanceInfo for it.
     */
    private void showDenyToast(EventFECCRequestAnswer event) {
        if (mView != null) {
            InstanceInfo contactInfo = ContactsManagerProvider.getContactsManager().GetInstanceInfo(event.PeerId);
            String contactDisplayName = contactInfo == null ? event.PeerId : contactInfo.GetDisplayName();
            final String message = String.format(
                    mView.getResources().getString(R.string.camera_control_deny),
                    contactDisplayName
            );
            Toast.makeText(mView, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The PTZ dialog is built with a remote peer id and true, for far-end camera control. AI crop
     * mode is forced off first; onPtzDialogDismiss turns it back on if needed.
     */
    private void showFECCPtzDialog(final String peerId) {
        if (mView != null) {
            TCAICropManager.INSTANCE.forceTurnOffAiModeForPtz();
            ptzDialog = new TvConfiguringPtzDialog(this, peerId, true);
            ptzDialog.show(mView);
        }
    }

    /**
     * Same as the FECC variant, but it targets the local camera through currentCameraId and passes
     * false.
     */
    private void showPtzDialog() {
        if (mView != null) {
            TCAICropManager.INSTANCE.forceTurnOffAiModeForPtz();
            ptzDialog = new TvConfiguringPtzDialog(this, currentCameraId, false);
            ptzDialog.show(mView);
        }
    }

    /**
     * sayReplica runs at once, while the animation is posted to the main handler. replicaIsRunning
     * is set last; performReplicaSaying branches on it, and onViewDestroy uses it to stop a
     * running replica.
     */
    private void startReplicaSay(boolean start) {
        sayReplica(start);
        if (start) {
            mAnimationHandler.post(() -> startReplicaAnimation(this));
        } else {
            mAnimationHandler.post(() -> stopReplicaAnimation(this));
        }
        mView.mReplicaView.requestFocus();
        replicaIsRunning = start;
    }

    /**
     * In a group call the title is rebuilt only while the view has no name yet. The subtype picks
     * a label: video lecture, symmetric, or for GCST_ROLE autoselect or role conference. A
     * non-empty topic overrides the label. Other subtypes keep the previous conferenceName. The
     * participant count is refreshed either way. In a P2P call the interlocutor's name is always
     * shown and the count is hidden.
     */
    private void updateCallToolbarInfo() {
        Context appCtx = VCEngine.appInfo().getAppCtx();
        if (!isP2P()) {
            if (mView.getConferenceName().isEmpty()) {
                switch (LibUtils.getInstance().getConferenceSubType()) {
                    case GCST_ALL_TO_OWNER:
                    case GCST_PENDING_ALL_TO_OWNER:
                        conferenceName = appCtx.getResources().getString(R.string.video_lecture);
                        break;

                    case GCST_FULL:
                        conferenceName = appCtx.getResources().getString(R.string.symmetric);
                        break;

                    case GCST_ROLE:
                        conferenceName = SessionInfo.isAutoSelectorEnabled() ? appCtx.getResources().getString(R.string.autoselect) :
                                appCtx.getResources().getString(R.string.role_conf);
                        break;

                    default:
                        break;
                }

                String title = SessionInfo.topic();
                conferenceName = title.isEmpty() ? conferenceName : title;
                mView.setConferenceName(conferenceName);
            }
            mView.setParticipantCount(true, LibUtils.getInstance().getParticipantsString(participants.size()));
        } else {
            conferenceName = SessionInfo.getInterlocutorName();
            mView.setParticipantCount(false, "");
            mView.setConferenceName(conferenceName);
        }
    }

    private void updateCameraBtn(boolean enabled) {
        mView.setCameraBtnPressed(enabled);
        // The camera-off overlay appears only while the footer is gone; with the footer visible,
        // the pressed button already shows the state.
        mView.setCamOffViewVisible(!enabled && mView.getFooter().getVisibility() == View.GONE);
    }

    /**
     * Fetches the LED manager lazily on first use, then sets its color from the boolean state.
     */
    private void updateLedStateIfNeed(boolean state) {
        if (ledManager == null) {
            ledManager = TCLedManager.getInstance();
        }
        ledManager.setLedColor(state);
    }

    private void updateMicBtn() {
        mView.setMicBtnPressed(isMicDisabled);
        // The mute overlay follows the same rule as the camera-off overlay: mic disabled and
        // footer hidden.
        mView.setMicMuteViewVisible(isMicDisabled && mView.getFooter().getVisibility() == View.GONE);
    }

    /**
     * Replaces the whole list on each call, so removed participants disappear and duplicates do
     * not build up.
     */
    private void updatePeers() {
        participants.clear();
        participants.addAll(ParticipantsStorage.INSTANCE.getParticipantsRealId());
    }

    private void updateSelfViewBtnState(boolean state) {
        mView.setSelfiewBtnPressed(state, isSelfViewVisible);
    }

    /**
     * Hiding always wins. Showing requires all four conditions: user toggle on, camera enabled, a
     * camera present, and self view not in the layout. The FECC view is refreshed in both
     * branches.
     */
    private void updateSelfViewVisible(boolean show) {
        if (!show) {
            mView.setSelfViewVisible(false);
            mView.updateFeccViewIfNeed();
        } else {
            mView.setSelfViewVisible(isSelfViewVisible && isCameraEnabled && hasAnyCamera && !isSelfViewInLayout);
            mView.updateFeccViewIfNeed();
        }
    }

    private void updateSpeakerBtn() {
        mView.setSpeakBtnPressed(isDynamicDisabled);
    }

    /**
     * Reads the chat data on a new thread and posts the count back through VCEngine's handler.
     * Missing chat data counts as 0, and with no linked chat nothing happens.
     */
    private void updateUnreadCount() {
        final String chatId = ChatManagerHelper.getLinkedChatIdForCurrentCall();

        if (chatId != null && !chatId.isEmpty()) {
            new Thread(() -> {
                final ChatData data = ChatManagerHelper.getChatData(chatId);
                final int count = data != null ? data.unreadCount : 0;
                VCEngine.getHandler().post(() -> updateUnreadCountUI(count));
            }).start();
        }
    }

    /**
     * mView is checked because the result is posted and may arrive after onViewDestroy. For
     * example, 12 unread shows "9+", 5 shows "5", and 0 hides the badge.
     */
    private void updateUnreadCountUI(final int count) {
        if (mView == null) return;
        if (count > 0) {
            mView.getTvUnreadMsg().setVisibility(View.VISIBLE);
            if (count > 9) {
                mView.getTvUnreadMsg().setText("9+");
            } else {
                mView.getTvUnreadMsg().setText(String.valueOf(count));
            }
        } else {
            mView.getTvUnreadMsg().setVisibility(View.GONE);
        }
    }

    private void updateVisibilityOfTheWaitingForAResponseView() {
        if (mView == null) return;
        mView.updateVisibilityOfTheWaitingForAResponseView(false);
    }

    /**
     * Any state but DEVICE_ON marks the mic as disabled; the mic button shows pressed when
     * disabled.
     */
    public static void updateMicState(TvCallPresenter entity, DeviceState state) {
        entity.isMicDisabled = state != DeviceState.DEVICE_ON;
        entity.updateMicBtn();
    }

    public static void stopReplicaAnimation(TvCallPresenter entity) {
        entity.mView.mReplicaView.clearAnimation();
    }

    public static void stopReplicaSaying(TvCallPresenter entity) {
        entity.startReplicaSay(false);
        entity.mView.showReplicaView(false);
    }

    public static void startReplicaAnimation(TvCallPresenter entity) {
        entity.mView.mReplicaView.startAnimation();
    }

    /**
     * The PTZ button shows only for a device that reports PTZ. A null device hides the button and
     * leaves currentCameraId as it was.
     */
    public static void updatePtzButton(TvCallPresenter entity, VideoDevice selectedCamera) {
        int visibility = (selectedCamera != null && selectedCamera.HasPTZ()) ? View.VISIBLE : View.GONE;
        entity.mView.getFooter().setPtzButtonVisibility(visibility);
        if (selectedCamera != null) {
            entity.currentCameraId = selectedCamera.GetUniqueId();
        }
    }

    /**
     * These static accessors are what the anonymous TimerTask uses to read and write the shared
     * count and to reach this presenter's handler.
     */
    private static Handler getTimerTaskHandler(TvCallPresenter presenter) {
        return presenter.mTimerTaskHandler;
    }

    private static long getElapsedTime() {
        return elapsedTime;
    }

    private static boolean isTimerRunning() {
        return isTimerTaskRunning;
    }

    private static void setElapsedTime(long time) {
        elapsedTime = time;
    }

    /**
     * Paging applies only when the panels are hidden in NORMAL mode; it passes 2 for forward and 1
     * for back. It returns true when the key was consumed here, and skipEvent uses the same
     * condition.
     */
    public boolean changePage(boolean isForward) {
        if (!mHideShowPanelsController.panelsAreVisible() && videoMode == CallVideoMode.NORMAL) {
            selectionController.selectPage(isForward ? 2 : 1);
            return true;
        }
        return false;
    }

    /**
     * Only mouse tool events count. For example, accepted clicks at 1000 ms and then 1300 ms: the
     * second is dropped (300 < 400); one at 1450 ms is accepted. Each accepted event shows the
     * panels and then passes them to hidePanels, with the timestamp taken between the two calls.
     */
    public void defineAndHandleMouseMotionEvent(MotionEvent event) {
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
            if (SystemClock.elapsedRealtime() - mLastMouseClickTime < MOUSE_CLICK_DELAY) {
                return;
            }
            showPanels();
            mLastMouseClickTime = SystemClock.elapsedRealtime();
            hidePanels();
        }
    }

    /**
     * The self-view container and page fragment are cleared before the base hangup. Afterwards the
     * audio mute setting is reset and the participant store emptied, so the next call starts
     * clean.
     */
    public void finishCall(boolean isConferenceOwner) {
        mView.getSelfViewContainer().removeAllViews();
        mView.removePageFragment();
        super.hangup(isConferenceOwner);
        ConferenceSettingsTvPresenter.getInstance().setAudioMuteState(false);
        ParticipantsStorage.INSTANCE.clear();
    }

    @Override
    public ArrayList<ABPeerItem> getContactsList() {
        ContactGuiFiller contactGuiFiller = ContactGuiFiller.INSTANCE;
        return contactGuiFiller.getPeerList();
    }

    public String getSelectedScreenPeerId() {
        return selectedScreenPeerId;
    }

    @Override
    public void goOnPodium() {
        super.goOnPodium();
        mView.hideAdditionalMenu();
    }

    /**
     * finishCall(true) runs only when the caller allows direct hangup and no confirmation is
     * required; every other case opens the hang-up dialog.
     */
    @Override
    public void hangup(boolean hangupOnConfiem) {
        if (hangupOnConfiem && !needConfirmEndCall) {
            finishCall(true);
        } else {
            new ConferenceDialogs().showHangUpDialog(mView);
        }
    }

    /**
     * Panels stay as they are while a conference dialog is showing.
     */
    public void hidePanels() {
        if (!mView.isConferenceDialogShow()) {
            mHideShowPanelsController.hidePanels();
        }
    }

    /**
     * Returns true when visible panels were hidden. onBackPressed uses this to consume the back
     * key.
     */
    public boolean hidePanelsImmediately() {
        if (mHideShowPanelsController.panelsAreVisible()) {
            mHideShowPanelsController.hidePanelsImmadiatelly();
            return true;
        }
        return false;
    }

    /**
     * A, DPAD_CENTER and ENTER all count as the select key for the replica handling.
     */
    public boolean isDpadCenterOrKeyCodeA(KeyEvent event) {
        return (event.getKeyCode() == KeyEvent.KEYCODE_A) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }

    public boolean isKeyActionDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    public boolean isNormalSelectedModeEnabled() {
        return videoMode == CallVideoMode.NORMAL;
    }

    public boolean isOnPodium() {
        return onPodium;
    }

    @Override
    public void leavePodium() {
        super.leavePodium();
    }

    public void needConfirmEndCall(boolean needConfirmEndCall) {
        this.needConfirmEndCall = needConfirmEndCall;
    }

    /**
     * && binds tighter than ||, so this is (owner and ROLE type) or (a conference with the
     * GCST_ROLE subtype).
     */
    public boolean needShowRoleConferenceMenu() {
        return isConferenceOwner() && SessionInfo.conferenceSimpleType() == ConferenceType.ROLE
                || TvUtils.isConference() && isRoleConference();
    }

    /**
     * Back is handled in priority order. An open about dialog is always removed. A visible camera
     * menu is closed, focus returns to its footer button, the panels unlock, and the method
     * returns. Otherwise the PTZ dialog is dismissed, visible panels are hidden, and only when
     * nothing was hidden, no replica lock is set and the mode is not NORMAL does it post a change
     * to the mode whose number is one lower.
     */
    public void onBackPressed() {
        Fragment aboutConfDialog = mView.getSupportFragmentManager().findFragmentByTag("TvAboutConferenceDialog");
        if (Objects.nonNull(aboutConfDialog)) {
            FragmentTransaction transaction = mView.getSupportFragmentManager().beginTransaction();
            transaction.remove(aboutConfDialog);
            transaction.commit();
        }

        if (mView.getCamerasAdditionalMenu().getVisibility() == View.VISIBLE) {
            mView.getFooter().getButton(254).requestFocus();
            hideCameraAdditionalMenu();
            mHideShowPanelsController.unlockAndShowPanels();
            return;
        }

        dismissPtzDialogIfNeed();

        if (!hidePanelsImmediately()) {
            if (!isReplicaLocked) {
                if (videoMode != CallVideoMode.NORMAL) {
                    EventBus.getDefault().post(new EventVideoModeChange(videoMode,
                            CallVideoMode.getMode(videoMode.toInt() - 1)));
                }
            }
        }
    }

    /**
     * Only the camera menu is hidden; the camera flags change through the adapter observers.
     */
    @Override
    public void onCameraDisconnected() {
        TVCallActivity view = mView;
        if (view != null) {
            view.getCamerasAdditionalMenu().setVisibility(View.GONE);
        }
    }

    /**
     * Ignored once the view is gone, because the switch is user-initiated from this screen.
     */
    @Override
    public void onCameraSwitched(int cameraIndex) {
        if (mView == null) return;
        VideoDeviceManager.Instance().SwitchToCamera(cameraIndex,
                DeviceConfig.DeviceChangingCause.USER);
    }

    /**
     * The role arrives as an ordinal from showConferenceDialog and is turned back with FromInt.
     * Accepting a podium role sets onPodium before the dialog closes.
     */
    public void onConferenceDialogClickAccept(final String peerId, final int role) {
        JniRoleInquiryAnswer answer = JniRoleInquiryAnswer.RIA_POSITIVE;

        JniManagerProvider.getJniManager().AnswerRole(
                peerId,
                JniParticipantRole.FromInt(role),
                answer
        );

        if (role == JniParticipantRole.PR_PODIUM.ordinal()) {
            onPodium = true;
        }

        mView.hideConferenceDialog();
    }

    /**
     * Rejection is sent as RIA_BY_PARTICIPANT; a rejected podium role clears onPodium.
     */
    public void onConferenceDialogClickReject(final String peerId, final int role) {
        JniRoleInquiryAnswer answer = JniRoleInquiryAnswer.RIA_BY_PARTICIPANT;

        JniManagerProvider.getJniManager().AnswerRole(
                peerId,
                JniParticipantRole.FromInt(role),
                answer
        );

        if (role == JniParticipantRole.PR_PODIUM.ordinal()) {
            onPodium = false;
        }

        mView.hideConferenceDialog();
    }

    @Subscribe
    public void onEventDeviceStatusChangedConference(EventDeviceStatusChangedConference event) {
        // close the FECC ptz dialog when the controlled peer's device status changes
        if (ptzDialog != null && ptzDialog.getPeerIdIfFecc().equals(event.Info.GetRealId())) {
            dismissPtzDialogIfNeed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFECCNotify(EventFECCNotify event) {
        mView.startFECCViewAnimation();
    }

    /**
     * The sticky event is only removed so that later subscribers do not get it again; no state
     * changes here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventFECCStateChanged(EventFECCStateChanged event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The camera, speaker and microphone cases only send an action to TvVideoAudioController;
     * their results come back through the observers registered in observeVideoAudioState. The
     * event is removed as a sticky event after any case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceButtonClick event) {
        InstanceInfo myProfile = MyProfile.GetInfo();
        int type = event.getEventType();
        switch (type) {
            // camera
            case EventConferenceButtonClick.ACTION_TYPE_SWITCH_CAMERA_STATE -> {
                TvVideoAudioAction.CameraClicked action = TvVideoAudioAction.CameraClicked.INSTANCE;
                TvVideoAudioController.INSTANCE.action(action);
            }
            // speaker
            case EventConferenceButtonClick.ACTION_SPEAKER_BTN_PRESSED -> {
                TvVideoAudioAction.DynamicClicked action = TvVideoAudioAction.DynamicClicked.INSTANCE;
                TvVideoAudioController.INSTANCE.action(action);
            }
            // microphone
            case EventConferenceButtonClick.ACTION_TYPE_SWITCH_MICROPHONE_STATE -> {
                TvVideoAudioController.INSTANCE.action(new TvVideoAudioAction.MicrophoneClicked(true, PermissionsManagerDelegate.hasAudioPermission()));
            }

            // add users / participants list
            case EventConferenceButtonClick.ACTION_TYPE_ADD_PARTICIPANTS -> {
                // In P2P, adding users opens AddUsersTvActivity with the current conference type
                // and create mode off. In a group call the participant list opens instead.
                if (isP2P()) {
                    Bundle fragmentArgument = new Bundle();
                    ConferenceType conference_type = SessionInfo.conferenceSimpleType();

                    fragmentArgument.putInt("mConference_type", conference_type.toInt());
                    fragmentArgument.putBoolean("isCreateConferenceMode", false);

                    TvUtils.startActivity(mView, AddUsersTvActivity.class, fragmentArgument);
                } else {
                    TvUtils.startActivity(mView, ConferencePeerListActivity.class, null);
                }
            }
            // hang up
            case EventConferenceButtonClick.ACTION_TYPE_HANGUP_BTN_PRESSED -> {
                // The argument is true for P2P, for a non-leader, or for a leader who is the last
                // participant. For example, a leader with three participants gives false || (false
                // || false), so the confirmation dialog opens.
                boolean isP2P = JniConferenceType.getCurrentTypeSimplified() == ConferenceType.P2P;
                boolean myProfileIsLeader = (!isP2P && myProfile.IsLeader());
                boolean isLastParticipant = ParticipantsStorage.INSTANCE.getParticipants().size() == 1;
                hangup(isP2P || (!myProfileIsLeader || isLastParticipant));
            }
            // settings
            case EventConferenceButtonClick.ACTION_OPEN_SETTINGS -> {
                if (mView != null) {
                    mView.getCamerasAdditionalMenu().setVisibility(View.GONE);
                }
                showConferenceSettings();
            }

            // go on podium
            case EventConferenceButtonClick.ACTION_GO_ON_PODIUM -> {
                // A leader's onPodium and UI change at once. Others only animate the button;
                // onPodium then follows the podium events handled below.
                if (myProfile.IsLeader()) {
                    onPodium = true;
                    handlePodiumInUI();
                } else {
                    mView.getFooter().enableAnimationPodiumBtn();
                }
                goOnPodium();
            }
            // leave podium
            case EventConferenceButtonClick.ACTION_LEAVE_PODIUM -> {
                if (myProfile.IsLeader()) {
                    onPodium = false;
                    handlePodiumInUI();
                } else {
                    mView.getFooter().enableAnimationPodiumBtn();
                }
                leavePodium();
            }
            // chat
            case EventConferenceButtonClick.ACTION_OPEN_CHAT -> {
                // The peer id is filled only for P2P with a known interlocutor; group chats pass
                // an empty peer id.
                boolean isP2P = isP2P();
                ContactInfo interlocutor = SessionInfo.interlocutor();
                String peerId = (isP2P && interlocutor != null) ? interlocutor.GetId() : "";
                String chatId = ChatManagerHelper.getLinkedChatIdForCurrentCall();

                Bundle bundle = new Bundle();
                bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(
                        chatId,
                        isP2P,
                        isP2P ? peerId : ""
                ));
                TvUtils.startActivity(mView, DetailsTvChatActivity.class, bundle);
                EventBus.getDefault().removeStickyEvent(event);
            }
            // self view toggle
            case EventConferenceButtonClick.ACTION_SELFVIEW_BTN_PRESSED -> {
                // The toggle applies only when this device reports video, and the refresh then
                // uses the new isSelfViewVisible.
                if (myProfile.GetDeviceStatus().HasVideo()) {
                    isSelfViewVisible = !isSelfViewVisible;
                    updateSelfViewBtnState(isCameraEnabled && hasAnyCamera);
                    updateSelfViewVisible(true);
                }
            }
            // ptz
            case EventConferenceButtonClick.ACTION_PTZ_BTN_PRESSED -> showPtzDialog();
            // close second level container
            case 13 -> {
                View v = mView.getSecondLevelContainer();
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
            default -> {
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Skipped once the activity is finishing or gone, so a hangup during teardown does not open a
     * dialog on a dead view.
     */
    @Override
    public void onHangup() {
        if (mView != null && !mView.isFinishing()) {
            hangup(true);
        }
    }

    @Override
    public void onInviteRequest(final String peerName) {
    }

    @Override
    public void onMuteAudio(boolean mute) {
    }

    @Override
    public void onParticipantUpdate(int update_event) {
        onParticipantsUpdate();
    }

    /**
     * updatePeers runs on the caller's thread while the toolbar work runs on the UI thread. mView
     * is checked again inside the runnable because onViewDestroy may clear it in between.
     */
    @Override
    public void onParticipantsUpdate() {
        updatePeers();

        if (mView == null) return;

        mView.runOnUiThread(() -> {
            if (mView != null) {
                updateCallToolbarInfo();
                showConferenceDialogByStart();
            }
        });
    }

    /**
     * Undoes the attachment and event registration made in onResume; the pending panel task is
     * cancelled too.
     */
    public void onPause() {
        ParticipantsStorage.INSTANCE.detachObserver(this);
        TCAICropManager.INSTANCE.unregisterEvents();
        mHideShowPanelsController.cancelPanelsTask();
    }

    @Override
    public void onPodiumLeave(final String peerId) {
        if (mView == null) return;
        onPodium = false;
        handlePodiumInUI();
    }

    /**
     * Only PR_PODIUM requests open a dialog. The text uses the short peer id with the "#tel:"
     * prefix trimmed, and the role is passed as its ordinal for the accept and reject handlers.
     */
    @Override
    public void onPodiumRequest(final String peerId, final JniParticipantRole role) {
        if (TextUtils.isEmpty(peerId))
            return;

        if (role == JniParticipantRole.PR_PODIUM) {
            showConferenceDialog(
                    App.getAppContext().getResources().getString(R.string.podium_request),
                    App.getAppContext()
                            .getResources()
                            .getString(
                                    R.string.val1_wants_to_take_a_podium,
                                    ContactNormalizer.trimCallPrefix(
                                            "#tel:",
                                            LibUtils.getInstance().getShortPeerId(peerId)
                                    )
                            ),
                    peerId,
                    LibUtils.getInstance().getDisplayName(peerId),
                    role.ordinal()
            );
        }
    }

    /**
     * Undoes showPtzDialog: AI mode comes back if needed and the page fragment is restored. The
     * self view is set visible directly, without the checks in updateSelfViewVisible.
     */
    @Override
    public void onPtzDialogDismiss() {
        if (mView != null) {
            TCAICropManager.INSTANCE.turnOnAiModeIfNeed();
            mView.setPageFragment();
            mView.setSelfViewVisible(true);
        }
    }

    /**
     * Pairs with onPause. It refreshes participants, toolbar, panels and self view, then asks
     * VideoDeviceManager for the video state and device list. The camera is enabled unless the
     * turn-camera-off preference is set, with AUTO as the cause.
     */
    public void onResume() {
        ParticipantsStorage.INSTANCE.attachObserver(this);
        TCAICropManager.INSTANCE.registerEvents();
        updatePeers();
        updateCallToolbarInfo();
        hidePanels();
        configureSelfview();

        if (mView.getFooter().getVisibility() == View.GONE) {
            mView.setVideoWindowModeSelectionBtnVisibility(View.GONE);
        }

        VideoDeviceManager.Instance().RequestVideoState();
        VideoDeviceManager.Instance().RequestVideoDeviceList();
        VideoDeviceManager.Instance().SetVideoEnabled(
                !preferenceManager.isTurnCameraOff(),
                DeviceConfig.DeviceChangingCause.AUTO
        );
    }

    @Override
    public void onSayReplica(final String text, final boolean finished) {
    }

    @Override
    public void onSelfviewChanged() {
        configureSelfview();
    }

    /**
     * Events are unbound first so no handler runs during teardown. Queued handler work is dropped
     * before mView is cleared, and a running replica is stopped through sayReplica alone, since
     * the view is about to go away.
     */
    public void onViewDestroy() {
        unbindFromEvents();
        finishTimerTask();
        VisibleChatsHolder.getInstance().removeChatId();
        mHideShowPanelsController.cancelPanelsTask();
        mAnimationHandler.removeCallbacksAndMessages(null);
        mLongPressHandler.removeCallbacksAndMessages(null);
        if (replicaIsRunning) sayReplica(false);
        mView = null;
    }

    /**
     * The replica button on ACTION_DOWN either schedules a stop (when running) or starts only
     * within TIME_DELAY_START_REPLICA of the recorded press, then clears the timestamp. ESC on
     * down, or BACK with any action because of operator precedence, stops and hides. The select
     * keys toggle on down in Android TV mode; otherwise releasing them stops and hides.
     */
    public void performReplicaSaying(KeyEvent event) {
        if (mView != null || (isDpadCenterOrKeyCodeA(event) && KeyEventRemapHelper.isReplicaBtnPressed(event))) {
            int keyCode = event.getKeyCode();
            int action = event.getAction();

            if (action == KeyEvent.ACTION_DOWN && KeyEventRemapHelper.isReplicaBtnPressed(event)) {
                if (replicaIsRunning) {
                    mLongPressHandler.removeCallbacksAndMessages(null);
                    mLongPressHandler.postDelayed(() -> stopReplicaSaying(this), LONG_PRESS_DELAY);
                } else {
                    if (System.currentTimeMillis() - replicaBtnPressedTime < TIME_DELAY_START_REPLICA) {
                        startReplicaSay(true);
                    }
                    replicaBtnPressedTime = -1;
                }
            } else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ESCAPE
                    || keyCode == KeyEvent.KEYCODE_BACK) {
                startReplicaSay(false);
                mView.showReplicaView(false);
            } else if (isDpadCenterOrKeyCodeA(event)) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (TvUtils.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
                        startReplicaSay(!replicaIsRunning);
                    }
                } else if (action == KeyEvent.ACTION_UP
                        && !TvUtils.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
                    startReplicaSay(false);
                    mView.showReplicaView(false);
                }
            }
        }
    }

    /**
     * The value must come from System.currentTimeMillis, because performReplicaSaying compares it
     * against that clock.
     */
    public void setTimeReplicaBtnPressed(long pressedTime) {
        replicaBtnPressedTime = pressedTime;
    }

    /**
     * The tag check keeps a second copy from opening; onBackPressed looks up the same tag. Start
     * and end times use the first locale of the configuration, and the info includes whether this
     * user is leader and whether the conference can be prolonged.
     */
    public void showAboutConferenceFragment() {
        if (mView.getSupportFragmentManager().findFragmentByTag("TvAboutConferenceDialog") == null) {
            TvAboutConferenceDialog aboutConferenceDialog = new TvAboutConferenceDialog();
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", mView.getResources().getConfiguration().getLocales().get(0));
            Date startTime = FSM.GetConferenceStartTime();
            Date endTime = FSM.GetConferenceExpireTime();
            TvConferenceInfo conferenceInfo = new TvConferenceInfo(
                    conferenceName,
                    dateFormat.format(startTime),
                    dateFormat.format(endTime),
                    ConferenceInfoUtils.INSTANCE.getConferenceTypeText(mView),
                    ConferenceInfoUtils.INSTANCE.getParticipantsNumber(),
                    ConferenceInfoUtils.INSTANCE.getConferenceOwner(),
                    MyProfile.GetInfo().GetRole() == JniParticipantRole.PR_LEADER,
                    getJniManager().isConferenceCanBeProlong()
            );
            Bundle args = new Bundle();
            args.putParcelable("CONFERENCE_PARAMS", conferenceInfo);
            aboutConferenceDialog.setArguments(args);
            aboutConferenceDialog.show(mView.getSupportFragmentManager(), "TvAboutConferenceDialog");
        }
    }

    public void showPanels() {
        mHideShowPanelsController.showPanels();
    }

    /**
     * True for left and right keys exactly when changePage would page, so callers can skip normal
     * handling of those keys.
     */
    public boolean skipEvent(KeyEvent event) {
        return (!mHideShowPanelsController.panelsAreVisible() && videoMode == CallVideoMode.NORMAL)
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    /**
     * The static flag makes repeat calls no-ops until finishTimerTask runs. The first tick fires
     * at once and then every 1000 ms on the Timer thread, so after ticks at 0, 1 and 2 s the count
     * is 3000. Each tick posts to the main-thread handler, which draws the text.
     */
    public void startTimerTask() {
        if (isTimerTaskRunning) return;
        isTimerTaskRunning = true;

        mTimer = new Timer();
        mTimerTaskHandler = new Handler(Looper.getMainLooper(), message -> {
            if (mView != null && mView.getTimerView() != null) {
                mView.getTimerView().setText(DateTimeHelper.getTimeString(elapsedTime));
                ExtendingConferenceTimeHolder extendingConferenceTimeHolder = ExtendingConferenceTimeHolder.INSTANCE;
                // The primary color is used when the prolong flag is unknown (null) or true; the
                // accent color only when it is false.
                if (extendingConferenceTimeHolder.getWasProlongedAfterAlert() == null ||
                        extendingConferenceTimeHolder.getWasProlongedAfterAlert()) {
                    mView.getTimerView().setTextColor(getPrimaryTextColor());
                } else {
                    mView.getTimerView().setTextColor(getFirstAccentColor());
                }
            }
            return true;
        });

        mTimer.scheduleAtFixedRate(new TimerTask() {

                                       @Override
                                       public void run() {
                                           if (TvCallPresenter.isTimerRunning()) {
                                               // elapsedTime is static and survives the presenter,
                                               // so a new presenter carries on the count of an
                                               // earlier one unless finishTimerTask reset it.
                                               setElapsedTime(getElapsedTime() + 1000);
                                               getTimerTaskHandler(TvCallPresenter.this)
                                                       .obtainMessage(1000)
                                                       .sendToTarget();
                                           }
                                       }
                                   },
                0, 1000);
    }

    @Override
    public void switchFlashLight(final boolean enable) {
    }

    public void switchToCamera(final int id) {
        VideoDeviceManager.Instance().SwitchToCamera(id, DeviceConfig.DeviceChangingCause.USER);
    }

    /**
     * The newly linked chat is registered as visible and its unread count refreshed; removing the
     * sticky event stops it being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventLinkedChatToConf event) {
        updateUnreadCount();
        VisibleChatsHolder.getInstance().addChatId(event.ChatId);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAudioOutChanged event) {
        mView.setVolumeControlStream(event.newStream);
    }

    /**
     * Only camera changes made by the moderator are announced; user and automatic changes show no
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventCmdChangeCamera event) {
        if (event.cause == DeviceConfig.DeviceChangingCause.MODERATOR) {
            AlertGenerator.showToast(event.enable ? R.string.leader_action_camera_on : R.string.leader_action_camera_off);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceJoinResult event) {
        updateCallToolbarInfo();
    }

    /**
     * ALLOW_ACCESS opens the far-end PTZ dialog for the answering peer and DENY_ACCESS shows a
     * toast naming them; other commands do nothing. The sticky event is removed in every case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventFECCRequestAnswer conferenceEvent) {
        switch (conferenceEvent.Command) {
            case ALLOW_ACCESS ->
                    showFECCPtzDialog(conferenceEvent.PeerId);
            case DENY_ACCESS ->
                    showDenyToast(conferenceEvent);
        }

        EventBus.getDefault().removeStickyEvent(conferenceEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnTvConferenceButtonFocusChange event) {
        // The camera button id comes from a different R class than the center container id used
        // below.
        final boolean isCamBtn = event.btnId == com.prilavel.videochat.R.id.tv_cam_btn;
        final boolean isAdditionalCamMenuVisible = mView.getCamerasAdditionalMenu().getVisibility() == View.VISIBLE;
        final boolean isHasFocus = event.hasFocus;

        AppLogger.i(TAG, "it cam = " + isCamBtn + ", camMenuVisible = " + isAdditionalCamMenuVisible + ", has focus = " + isHasFocus + ", hasSeveralCam = " + hasSeveralCam);

        // Focus on the camera button with several cameras, camera on and menu hidden opens the
        // menu, locks the panels and focuses its default item, returning before hidePanels.
        // Leaving the camera button while the menu is open, or focusing the center container,
        // unlocks and closes it. Any other focus change re-runs hidePanels.
        if (isCamBtn && isHasFocus && hasSeveralCam && isCameraEnabled && !isAdditionalCamMenuVisible) {
            showCameraAdditionalMenu();
            mHideShowPanelsController.lock();
            mView.getCamerasAdditionalMenu().requestFocusOnDefItem();
            return;
        } else if ((isAdditionalCamMenuVisible && !isCamBtn) || (event.btnId == R.id.tv_conference_center_btn_container)) {
            mHideShowPanelsController.unlock();
            hideCameraAdditionalMenu();
        }

        mHideShowPanelsController.hidePanels();
    }

    /**
     * In a role conference the podium button is shown and onPodium is recomputed through
     * setupValues; the notification is set only when auto-selection is off. Any other call hides
     * the notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceJoined event) {
        if (mView != null) {
            updateCallToolbarInfo();
            if (mView.getFooter() != null) {
                if (TvUtils.isConference() && isRoleConference()) {
                    mView.getFooter().showPodiumBtn(true);
                    setupValues();
                    mView.getFooter().setPodiumBtnPressed(onPodium);
                    if (!SessionInfo.isAutoSelectorEnabled()) {
                        mView.setOnPodiumNotification(onPodium);
                    }
                } else {
                    mView.hideOnPodiumNotification();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnFooterViewVisibleChange event) {
        // With the footer visible, its mic button shows the state, so the mute overlay is hidden.
        // With it gone, the camera menu closes and the overlay follows isMicDisabled.
        if (event.isVisible) {
            mView.setVideoWindowModeSelectionBtnVisibility(View.VISIBLE);
            mView.setMicMuteViewVisible(false);
        } else {
            hideCameraAdditionalMenu();
            mView.setVideoWindowModeSelectionBtnVisibility(View.GONE);
            mView.setMicMuteViewVisible(isMicDisabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventDotsSelectedChanged event) {
        // In P2P, moving to any page other than 0 re-applies the self view visibility.
        if (event.selected != 0 && isP2P()) {
            updateSelfViewVisible(true);
        }
        mView.getDotsView().setSelected(event.selected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventDotsCountChanged event) {
        // The current selection is read before the dots are rebuilt and moved back one when it
        // would fall outside. For example, selected 3 with a new count of 3 becomes 2.
        mView.getDotsView().removeAllViews();
        int currentSelected = mView.getDotsView().getSelected();
        mView.getDotsView().addDots(event.count, event.contentCount);
        if (currentSelected >= event.count) {
            currentSelected--;
        }
        mView.getDotsView().setSelected(currentSelected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUserSelectionChanged event) {
        AppLogger.i("EventUserSelectionChanged", "On user selection = " + event.Cell.Id);
        selectedScreenPeerId = event.Cell.Id;
        selectionController.setSelectedScreenPeerId(selectedScreenPeerId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnUserScreenSelected event) {
        AppLogger.i("SelectionMovementController", "On user selection = " + event.peerId);
        selectedScreenPeerId = event.peerId;
        selectionController.setSelectedScreenPeerId(selectedScreenPeerId);
    }

    /**
     * NORMAL removes the selection view and unlocks and shows the panels. WINDOW_SELECTION hides
     * and locks the panels and hands the controller to the view. Any other mode is only stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVideoModeChange event) {
        videoMode = event.toMode;

        if (videoMode == CallVideoMode.NORMAL) {
            selectionController.setCallVideoMode(CallVideoMode.NORMAL);
            selectionController.removeView();
            mHideShowPanelsController.unlockAndShowPanels();
        } else if (videoMode == CallVideoMode.WINDOW_SELECTION) {
            mHideShowPanelsController.hidePanelsAndLock();
            mView.setSelectionController(selectionController);
            selectionController.setCallVideoMode(CallVideoMode.WINDOW_SELECTION);
        }
    }

    /**
     * Goes through hangup(true), so the confirmation dialog still opens when needConfirmEndCall is
     * set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventConferenceFinish event) {
        if (mView != null) {
            hangup(true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPodiumStateChange event) {
        // Only an event about this user changes onPodium and the podium UI.
        if (Objects.equals(event.getInfo().GetRealId(), MyProfile.GetInfo().GetRealId())) {
            if (event.getOnPodium()) {
                onPodium = true;
            } else {
                onPodium = false;
            }
            handlePodiumInUI();
        }

        // Selection tracks the podium: the selected peer is cleared when it leaves the podium, and
        // any peer that joins becomes selected.
        if (selectedScreenPeerId.equals(event.getInfo().GetRealId()) && !event.getOnPodium()) {
            selectedScreenPeerId = "";
        } else if (event.getOnPodium()) {
            selectedScreenPeerId = event.getInfo().GetRealId();
        }

    }

    /**
     * Only PR_REPORTER offers open a dialog. The text names the conference owner with the "#tel:"
     * prefix trimmed, while interlocutorId is passed on for the answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceRoleOffer event) {
        final String interlocutorId = event.getInfo().GetRealId();
        final JniParticipantRole role = event.getInfo().GetRole();

        if (TextUtils.isEmpty(interlocutorId))
            return;

        if (role == JniParticipantRole.PR_REPORTER) {
            showConferenceDialog(
                    App.getAppContext()
                            .getResources()
                            .getString(R.string.podium_proposition),
                    App.getAppContext()
                            .getResources()
                            .getString(
                                    R.string.val1_offers_you_to_take_a_podium,
                                    ContactNormalizer.trimCallPrefix(
                                            "#tel:",
                                            LibUtils.getInstance().getDisplayName(LibUtils.getInstance().getConferenceOwner())
                                    )
                            ),
                    interlocutorId,
                    LibUtils.getInstance().getDisplayName(LibUtils.getInstance().getConferenceOwner()),
                    role.ordinal()
            );
        }
    }

    /**
     * Only the button state is synchronized; onPodium is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnPodiumStateSynchronize event) {
        if (mView == null) return;

        mView.getFooter().setPodiumBtnPressed(event.isOnPodium());
    }

    /**
     * The invitation result replaces onPodium, and the podium UI is redrawn from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnPodiumInvitationResult event) {
        AppLogger.i(TAG, "EventOnPodiumInvitationResult");
        onPodium = event.getInvitationResult();
        handlePodiumInUI();
        updateVisibilityOfTheWaitingForAResponseView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventHangUp event) {
        // Only a non-group call whose conference id matches closes the activity and clears
        // participants; the sticky event is removed in every case.
        if (!SessionInfo.isGroup()) {
            if (event.conferenceId.equals(FSM.GetConferenceId())) {
                mView.finish();
                ParticipantsStorage.INSTANCE.clear();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOpenConferencePeerActionMenu event) {
        // The peer menu opens only in WINDOW_SELECTION, for a non-empty id that
        // ParticipantsStorage knows and that has info.
        if (videoMode != CallVideoMode.WINDOW_SELECTION || TextUtils.isEmpty(event.peerId))
            return;

        ParticipantItem participantItem = ParticipantsStorage.INSTANCE.getParticipantById(event.peerId);
        if (participantItem == null || participantItem.getInfo() == null) return;

        selectedScreenPeerId = event.peerId;
        feccDeviceStatus = participantItem.getInfo().GetDeviceStatus().CameraControlState;
        mView.showMenu(event.peerId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnUnreadCountUpdated event) {
        final String currentChatId = ChatManagerHelper.getLinkedChatIdForCurrentCall();
        // Unread updates for other chats are ignored.
        if (event.chatId.equals(currentChatId)) {
            updateUnreadCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventZoomMode event) {
        // Leaving zoom returns to WINDOW_SELECTION directly, without posting EventVideoModeChange,
        // so the panels stay as they are. Zoom counts as default only at exactly 1.0.
        if (!event.isZoom) {
            videoMode = CallVideoMode.WINDOW_SELECTION;
            selectionController.setCallVideoMode(CallVideoMode.WINDOW_SELECTION);
        }

        selectionController.setZoomValueIsDefault(event.zoomValue == 1.0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVideoDeviceStarted event) {
        // Once a device has started, the camera button is redrawn from the cached camera flags.
        updateCameraBtn(hasAnyCamera && isCameraEnabled);
    }
}
