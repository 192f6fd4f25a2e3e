/*
 * Tracks the lifecycle of one call or conference at a time and connects the app's screens, the
 * native layer reached through getJniManager, and EventBus subscribers. Outgoing paths (call,
 * joinConference, joinByConferenceId, createConference) and incoming ones (incomingCall,
 * incomingConference) first move the shared call state out of IDLE with expectAndSetCallState.
 * Most of them then post a timeout runnable, ask the native layer to act and open the call screen.
 * Native results come back as events, and the creation, deletion and join results are handled one
 * at a time on a single worker thread. finishCall and onCallFinished return the state to IDLE and
 * stop the audio and video sessions. Many flags are atomics because these entry points run on the
 * UI thread, EventBus posting threads, the executor and a polling thread.
 */
package com.vc.model;

import config.ConfigProvider;

import contacts.ContactsProvider;

import jni.ConventionProvider;

import permissions.PermissionChecker;

import text.StringFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.ConferenceProperty;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.db.RecentContactsManager;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleEventType;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.RejectCause;
import com.vc.data.enums.TerminationCause;
import com.vc.data.enums.UpdateConfTarget;
import com.vc.data.enums.UserGridType;
import com.vc.data.conference.SessionSnapshot.WaitingRoomScope;
import com.vc.data.gui.GridLayoutParams;
import com.vc.events.EventAcceptCallFromNotification;
import com.vc.intent.EventAcceptReceived;
import com.vc.events.EventCallAdded;
import com.vc.events.EventCallRejected;
import com.vc.events.EventConferenceChangeRoleRequest;
import com.vc.events.EventConferenceCreated;
import com.vc.events.EventConferenceDeleted;
import com.vc.events.EventConferenceDeletedWithCause;
import com.vc.events.EventConferenceEntryRequest;
import com.vc.events.EventConferenceFinish;
import com.vc.events.EventConferenceJoinResult;
import com.vc.events.EventConferenceJoined;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.events.EventConferenceRoleOffer;
import com.vc.events.EventConferenceStateChanged;
import com.vc.events.EventConferenceTopicUpdated;
import com.vc.events.EventDeclineNotificationCall;
import com.vc.events.EventHangUp;
import com.vc.events.EventInvitationRejected;
import com.vc.events.EventInviteReceived;
import com.vc.events.EventInviteSent;
import com.vc.events.EventJoinUrlUpdated;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventMissedCallUpdated;
import com.vc.events.EventOnPodiumInvitationResult;
import com.vc.events.EventOnRoleDowngrade;
import com.vc.events.EventOnVadChanged;
import com.vc.events.EventRejectReceived;
import com.vc.events.EventRequestInvite;
import com.vc.events.EventRole;
import com.vc.events.EventShowTvCallDialog;
import com.vc.events.EventUpdateLanguagesList;
import com.vc.events.EventUpdatePeerStatusInNavigationMenu;
import com.vc.events.call.EventForceCallServices;
import com.vc.events.conference.EventHandset;
import com.vc.events.conference.EventLeaderStateChange;
import com.vc.events.conference.EventPodiumStateChange;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.INotificationsStorage;
import com.vc.jnilib.FSM;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.jnilib.data.LanguageCode;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.thparty.TempHandset;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.GAHelper;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.LinkHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferenceManager implements IConferenceManager {

    private static final String TAG = ConferenceManager.class.getSimpleName();

    private static final boolean PRINT_RECEIVED_CONFERENCE_SETTINGS = false;

    /**
     * Set once the default audio and video devices have been chosen for the current call.
     * finishCall and conference deletion clear it so that the next call chooses them again.
     */
    private boolean isDeviceSetup = false;
    /**
     * True after the call screen was launched on a non-TV device; the EventConferenceJoined
     * handler reads it so the screen is not launched a second time.
     */
    private boolean isCallActivityShown = false;
    /**
     * Whether the current peer is in the address book. incomingCall clears it, and
     * incomingBroadcast then sets it from the contacts lookup.
     */
    private final AtomicBoolean mCallFromContact = new AtomicBoolean(true);
    /**
     * Shared call state. Calls leave IDLE only through expectAndSetCallState, so when two starts
     * race, only one of them wins.
     */
    private final AtomicReference<CallState> mCallStateHolder = new AtomicReference<>(CallState.IDLE);
    private final AtomicReference<ConferenceEntranceType> mEntranceTypeHolder =
            new AtomicReference<>(ConferenceEntranceType.BY_CONFERENCE_ID);
    private final AtomicBoolean mAutomaticEntryToConferenceHolder = new AtomicBoolean(false);
    private final AtomicBoolean mMuteParticipants = new AtomicBoolean(false);
    private final AtomicBoolean mStopParticipantsVideo = new AtomicBoolean(false);
    private final AtomicBoolean mPublicConferenceHolder = new AtomicBoolean(false);
    private final AtomicReference<String> mPeerIdHolder = new AtomicReference<>();
    private final AtomicReference<String> mPeerNameHolder = new AtomicReference<>();
    private final AtomicReference<String> mConferenceOwnerIdHolder = new AtomicReference<>();
    /**
     * Kind of call recorded for history. Incoming P2P calls start as DEFAULT_MISSED_CALL;
     * onConferenceStarted turns that into DEFAULT_INCOMING_CALL when the call connects.
     */
    private final AtomicReference<CallTypes> mCallType = new AtomicReference<>(CallTypes.DEFAULT_OUTGOING_CALL);
    private final AtomicReference<ChatState> mChatStateHolder = new AtomicReference<>(ChatState.IDLE);

    private final AtomicBoolean mNotifyCallHistory = new AtomicBoolean(false);
    /**
     * Set when an outgoing call timed out or was refused because the phone line was busy;
     * finishCall sends this value inside EventCallRejected.
     */
    private final AtomicBoolean mPlaceCallNoResponse = new AtomicBoolean(false);
    private final AtomicBoolean mIsP2PCall = new AtomicBoolean(false);
    private final AtomicBoolean mAmIInWaitingRoom = new AtomicBoolean(false);
    private final AtomicBoolean mIsVadSelected = new AtomicBoolean(false);

    private final AtomicBoolean mIsVadSupported = new AtomicBoolean(false);

    /**
     * Time before an unanswered incoming call is dropped: 61 × 1000 = 61,000 ms.
     */
    private static final int RECEIVE_CALL_TIMEOUT = 61 * 1000;
    /**
     * Time before an unanswered outgoing call, join or newly created conference is dropped:
     * 100,000 ms.
     */
    private static final int PLACE_CALL_TIMEOUT = 100 * 1000;
    /**
     * Upper bound for the login polling in waitAndSendJoin; at 50 ms per poll this allows about
     * 200 checks.
     */
    private static final long WAIT_FOR_CONNECTION_TIMEOUT = 10 * 1000;
    private static final int ONE_MIN_IN_SEC = 60;

    /**
     * Set by showCallActivity when the call screen is launched from a non-Activity context while
     * the app is not in the foreground. forgotCallFromBackground reads it once and clears it.
     */
    private final AtomicBoolean mIsCallFromBackground = new AtomicBoolean(false);

    /**
     * When true on a TV device, handleConferenceCreation opens the TV call screen and clears the
     * flag; finishCall also clears it.
     */
    private boolean isJoinConferenceByIdEventFired;

    @Override
    public void forceSetIsP2P(boolean value) {
        // Overrides the P2P flag directly, without touching the call state.
        mIsP2PCall.set(value);
    }

    private final AtomicReference<CameraPreviewState> mCameraPreviewStateHolder =
            new AtomicReference<>(CameraPreviewState.DEFAULT);

    private final PhoneStateChangeHandler mPhoneStateListener = PhoneStateChangeHandler.getInstance();

    private Runnable mDelayedCallRunnable;

    /**
     * Null means no explicit choice has been made, and getIsAudioCall then falls back to
     * startWithAudioOnly. It is set back to null when a conference is deleted.
     */
    private Boolean mIsAudioCall;

    /**
     * Epoch milliseconds at which startConference ran, or 0 while no conference is running;
     * getConferenceDuration treats 0 as no duration.
     */
    private final AtomicLong mConferenceStartTimeHolder = new AtomicLong(0);
    /**
     * Duration saved by onCallFinished, so it can still be read after the start time has been
     * reset to 0.
     */
    private final AtomicLong mLastConferenceDurationHolder = new AtomicLong(0);
    /**
     * Topic sent by the next createConference; a blank value is sent as an empty string.
     */
    private final AtomicReference<String> mConferenceTopicHolder = new AtomicReference<>("");
    private final AtomicReference<String> mLastConferenceOwnerIdHolder = new AtomicReference<>("");
    private final AtomicReference<GridLayoutParams> mGridLayoutParamsHolder = new AtomicReference<>(null);
    private final AtomicReference<UserGridType> mUserGridTypeHolder = new AtomicReference<>(UserGridType.NONE);
    private final AtomicBoolean mWaitForFinishByRequestHolder = new AtomicBoolean(false);
    /**
     * Waiting-room setting. It is sent when a conference is created, toggled by changeWaitingState
     * and overwritten by join results.
     */
    private final AtomicBoolean mWaitingRoom = new AtomicBoolean(false);
    private final AtomicBoolean mUserPanelStateHolder = new AtomicBoolean(false);
    private final AtomicBoolean mMinimizeUserGridAvailableHolder = new AtomicBoolean(false);
    private final AtomicBoolean mShowAddUserListHolder = new AtomicBoolean(false);
    private final AtomicBoolean mConferenceOwnerPodiumStateHolder = new AtomicBoolean(false);
    private final AtomicReference<TerminationCause> mTerminationCause = new AtomicReference<>(TerminationCause.UNKNOWN);
    /**
     * Lower-case marker. call() looks for it in the lower-cased peer id and skips fixPeerId for
     * such ids.
     */
    private static final String RTSP_PREFIX = "#rtsp:";
    private final AtomicBoolean mAutoselectorSupported = new AtomicBoolean(false);
    private final AtomicBoolean ringingUpdate = new AtomicBoolean(false);
    /**
     * Latest login result, taken from the sticky EventLoginNotify; readyToJoin reads it.
     */
    private final AtomicBoolean mUserLoggedIn = new AtomicBoolean(false);
    private String mJoinUrl;
    /**
     * Flags copied from a successful join result; null until the first such result.
     */
    private BitSet mCMRFlags;

    /**
     * Language list exposed to observers; onCallFinished resets it to an empty array.
     */
    private final MutableLiveData<LanguageCode[]> languages = new MutableLiveData<>(new LanguageCode[0]);

    /**
     * Pushes the conference option flags to the native layer whenever one of the option setters
     * changes a flag.
     */
    private final SendStatesToJniHelper mSendStatesToJniHelper = new SendStatesToJniHelper();


    /**
     * Whether the current P2P call was started audio-only; set by call() and incomingCall.
     */
    private boolean mStartWithAudioOnly = false;


    @Override
    public boolean startWithAudioOnly() {
        // Audio-only applies only to P2P calls, so a group conference returns false even when the
        // flag is set.
        return mStartWithAudioOnly && isP2PCall();
    }

    /**
     * Set when EventConferenceDeletedWithCause has been handled, so the plain deletion that
     * follows does not record the call a second time.
     */
    private boolean conferenceDeletedWithCause = false;



    /**
     * Set by the incoming-call timeout. finishCall then rejects with REJECTED_BY_TIMEOUT, and
     * handleConferenceDeleted records BY_EXPIR before clearing the flag.
     */
    private boolean callRejectedByTimeout = false;



    /**
     * Peer of an outgoing P2P call. handleConferenceCreation invites this peer once a P2P
     * conference is reported created. incomingCall and onCallFinished set it back to null.
     */
    private String mP2POutgoingId;

    /**
     * A single instance is shared by every path, so one removeCallbacks call cancels whichever
     * timeout is pending.
     */
    private final Runnable mStartConferenceTimeoutRunnable = new StartConferenceTimeoutRunnable();

    private TempHandset mTempHandset = new TempHandset();

    /**
     * Cached list of offered conference types. getConferenceSettings rebuilds it, and the setMax*
     * methods fill it when it is empty.
     */
    private final List<ConferenceProperty> properties = new ArrayList<>();

    /**
     * Settings for the next or current conference. ensureValidConferenceProperty replaces it with
     * the default whenever it is missing or has a limit that is not positive.
     */
    private final AtomicReference<ConferenceProperty> currentConferenceProperty = new AtomicReference<>(null);

    /**
     * A single worker thread, so conference created, deleted, deleted-with-cause and join results
     * are handled one at a time, in the order they are submitted, off the EventBus posting thread.
     */
    private final ExecutorService conferenceExecutor = Executors.newSingleThreadExecutor();

    public ConferenceManager() {
        // The handset helper is registered only when the dev preset asks for key remapping.
        if (VCEngine.getDevPreset().USE_REMAP_KEY) {
            mTempHandset.Register();
        }
    }

    @Override
    public void listenerPhoneState(Context context, boolean enable) {
        int events;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Before API 31 the listener is registered without a permission check. From API 31 on it
        // is registered only when READ_PHONE_STATE is granted; otherwise nothing changes.
        if (telephonyManager != null && (Build.VERSION.SDK_INT < 31
                || PermissionChecker.checkPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            if (enable) {
                events = PhoneStateListener.LISTEN_CALL_STATE;
            } else {
                // LISTEN_NONE removes the listener's call-state subscription.
                events = PhoneStateListener.LISTEN_NONE;
            }
            // isPhoneStateIdle reads the state that this listener tracks.
            telephonyManager.listen(mPhoneStateListener, events);
        }
    }

    @Override
    public void configureManager() {
    }

    @Override
    protected void finalize() throws Throwable {
        if (!VCEngine.getConfig().isPlayMarketRelease) {
            AppLogger.i(TAG, "Finalize");
        }
        super.finalize();
    }

    /**
     * Runs when a call is not answered in time: 61 s for incoming calls, 100 s for outgoing calls,
     * joins and created conferences. It acts only while the state is still a placing or receiving
     * state. In CONFERENCE, CONNECTION or IDLE it does nothing, so a run that was not cancelled
     * has no effect after the call has moved on.
     */
    private class StartConferenceTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            TraceHelper.printTraceMethodName(true);
            switch (getCallState()) {
                case PLACE_CALL_FAKE:
                case PLACE_CALL:
                    // Outgoing call: marking no response makes finishCall's EventCallRejected
                    // carry true, and finishCall hangs up the native stack.
                    mPlaceCallNoResponse.set(true);
                    mNotifyCallHistory.set(true);
                    finishCall(false, false);
                    break;
                case RECEIVE_CALL_FAKE:
                case RECEIVE_CALL:
                    // Incoming call: the mark makes finishCall reject with REJECTED_BY_TIMEOUT
                    // instead of REJECTED_BY_PARTICIPANT.
                    markRejectedByTimeout();
                    finishCall(false, false);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns the current property, swapping in the default when it is null or when either limit
     * is zero or negative (a podium count of 0, for example). The callers in this class still
     * check the result for null.
     */
    private ConferenceProperty ensureValidConferenceProperty() {
        ConferenceProperty p = currentConferenceProperty.get();
        if (p == null || p.getMaxPodiumCount() <= 0 || p.getMaxMembersCount() <= 0) {
            p = getDefaultConferenceProperty();
            setCurrentConferenceProperty(p);
        }
        return p;
    }

    /**
     * Group invitation. It clears the P2P flag and the call type, sends an event through GAHelper,
     * then hands off to incomingBroadcast as a video call that is not P2P. The return value is
     * always false.
     */
    private boolean incomingConference(String id, final JniConferenceType ctype) {
        mIsP2PCall.set(false);

        mCallType.set(CallTypes.UNKNOWN);
        Context context = VCEngine.appInfo().getAppCtx();
        // Ids shaped like #x:+123 (a #, some text, a colon, an optional + and digits) are labelled
        // tel; all other ids get the other label.
        if (id.matches("^#.+:\\+?\\d+")) {
            GAHelper.sendEvent(context.getString(R.string.incoming_conference), "call", "tel");
        } else {
            GAHelper.sendEvent(context.getString(R.string.incoming_conference), "call", "prilavel");
        }

        return incomingBroadcast(context, id, ctype, false, false);
    }

    /**
     * Multistream and intercom invitations are the only ones allowed to arrive without a peer id.
     */
    private static boolean isMultiStreamCall(JniConferenceType ctype) {
        return JniConferenceType.CT_MULTISTREAM == ctype || JniConferenceType.CT_INTERCOM == ctype;
    }

    /**
     * Common incoming path for P2P calls and group invitations. It claims the state, then either
     * drops the call (unknown source or busy line) or schedules the 61 s timeout and opens the
     * call screen when that is possible. The return value is always false.
     */
    private boolean incomingBroadcast(Context ctx, String id, JniConferenceType ctype, boolean isP2P, boolean isAudioCall) {
        mCallFromContact.set(VCEngine.getManagers().getData().getContactsManager().IsInAB(id));
        TraceHelper.printTraceMethodName(true, " id = " + id);
        log(StringFormatter.concat("id = ", id));

        // Only the caller that moves the state from IDLE to RECEIVE_CALL sets up the call. A
        // repeated invite while a call is in progress only brings the call screen back.
        if (expectAndSetCallState(CallState.IDLE, CallState.RECEIVE_CALL)) {
            boolean isAppVisible = VCEngine.getManagers().getData().getNotificationsStorage().checkAppIsVisible();
            mPeerIdHolder.set(id);
            mPeerNameHolder.set("");
            // the call screen can be shown over other apps or while the app is visible
            boolean canShowCallScreen = Settings.canDrawOverlays(ctx) || isAppVisible;
            // Blocked P2P calls from numbers outside the address book are dropped silently, with
            // no history notification and no no-response mark.
            if (isP2P && VCEngine.getManagers().getData().getPreferenceHolder().isBlockUnknownSourceCall() && !getContactsManager().IsInAB(id)) {
                AppLogger.d(TAG, "Reject call from unknown source");
                mCallType.set(CallTypes.UNKNOWN);
                mPlaceCallNoResponse.set(false);
                mNotifyCallHistory.set(false);
                finishCall(false, false);
            } else {
                EventBus.getDefault().postSticky(new EventForceCallServices(true, isAudioCall));
                // P2P invitations must carry a peer id; multistream and intercom invitations may
                // arrive without one.
                if (!isMultiStreamCall(ctype) && TextUtils.isEmpty(id)) {
                    throw new IllegalArgumentException("No peer id. Unable to start conference");
                }
                // A busy phone line rejects the invite as missed (finishCall with isMissedCall
                // true) and flags it for call history.
                if (!isPhoneStateIdle()) {
                    AppLogger.d(TAG, "Denied call by phone state");
                    mPlaceCallNoResponse.set(true);
                    mNotifyCallHistory.set(true);
                    finishCall(false, true);
                } else {
                    mNotifyCallHistory.set(true);
                    onCallStart();
                    // The pending run is removed by removeCallbacks in finishCall,
                    // startConference or onCallFinished.
                    VCEngine.getHandler().postDelayed(mStartConferenceTimeoutRunnable, RECEIVE_CALL_TIMEOUT);
                    // On TV the screen always opens. On phones it opens only if the app may draw
                    // over other apps or is already visible.
                    if (ConfigurationHelper.isAndroidTvMode() || canShowCallScreen) {
                        showCallActivity(ctx, isAudioCall);
                    }
                }
            }
        } else {
            AppLogger.d(TAG, "incoming call spam");
            showCallActivity(ctx, isAudioCall);
        }
        return false;
    }

    private boolean incomingCall(String id, boolean isAudioCall) {
        boolean ret = false;
        // Ignored unless the state is idle; incomingBroadcast repeats this check atomically when
        // it claims the state.
        if (mCallStateHolder.get() != CallState.IDLE) {
            return ret;
        }

        mCallFromContact.set(false);
        AppLogger.d(TAG, ("Get incoming call"));
        JniConferenceType callType;
        boolean isPrivateCall;
        mIsP2PCall.set(true);
        mP2POutgoingId = null;
        // Starts as missed. onConferenceStarted upgrades it to incoming if the call connects, and
        // finishCall sets it if the call ends before that.
        mCallType.set(CallTypes.DEFAULT_MISSED_CALL);
        mStartWithAudioOnly = isAudioCall;
        setIsAudioCall(isAudioCall);
        callType = JniConferenceType.CT_PRIVATE;
        isPrivateCall = true;
        Context context = VCEngine.appInfo().getAppCtx();
        if (id.matches("^#.+:\\+?\\d+")) {
            GAHelper.sendEvent(context.getString(R.string.incom_call), "call", "tel");
        } else {
            GAHelper.sendEvent(context.getString(R.string.incom_call), "call", "prilavel");
        }
        ret = incomingBroadcast(context, id, callType, isPrivateCall, isAudioCall);
        return ret;
    }

    @Override
    public boolean isGroupCall() {
        return !mIsP2PCall.get();
    }

    @Override
    public boolean isAutomaticEntryToConference() {
        return mAutomaticEntryToConferenceHolder.get();
    }

    @Override
    public void setAutomaticEntryToConference(boolean automaticEntryToConference) {
        mAutomaticEntryToConferenceHolder.set(automaticEntryToConference);
        // Each option setter stores its flag and then pushes the full set of conference states to
        // the native layer.
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean isMuteParticipants() {
        return mMuteParticipants.get();
    }

    @Override
    public void setMuteParticipants(boolean muteParticipants) {
        mMuteParticipants.set(muteParticipants);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean isStopParticipantsVideo() {
        return mStopParticipantsVideo.get();
    }

    @Override
    public void setStopParticipantsVideo(boolean participantsVideo) {
        mStopParticipantsVideo.set(participantsVideo);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean isPublicConference() {
        return mPublicConferenceHolder.get();
    }

    @Override
    public void setPublicConference(boolean isPublicConference) {
        mPublicConferenceHolder.set(isPublicConference);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    /**
     * Answers through the callback in one of three ways. Empty input fails at once. A link with a
     * protocol succeeds with its URL-decoded form. A bare id is turned into a conference link and
     * handed, together with the callback, to ConferencePageLoader.
     */
    @Override
    public void searchConference(String confId, IConferenceManager.ConferenceSearchCallback callback) {
        if (confId == null || confId.isEmpty()) {
            callback.onResult(new IConferenceManager.ConferenceSearchCallback.Failed("Input is null or empty"));
        } else if (LinkHelper.hasProtocol(confId)) {
            // A link such as one containing %2F is returned with / in its place.
            confId = Uri.decode(confId);
            callback.onResult(new IConferenceManager.ConferenceSearchCallback.Success(confId));
        } else {
            String conferenceUrl = LinkHelper.buildConfLinkFrom(confId);
            if (conferenceUrl != null) {
                ConferencePageLoader.getInstance().loadPage(conferenceUrl, callback);
            } else {
                // Ids from which no conference link can be built fail with a message that includes
                // the id.
                callback.onResult(new IConferenceManager.ConferenceSearchCallback.Failed("Invalid conference: " + confId));
            }
        }
    }

    /**
     * Creates a group conference from the current conference property and the given peers. The
     * callback receives the result of MakeConferenceRoom, and the call or TV screen is shown even
     * when creation failed.
     */
    @Override
    public void createConference(Context context, boolean isPrivate, List<String> uris, String description, String conferencePassword, IConferenceManager.ConferenceCreateCallback callback) {
        TraceHelper.printTraceMethodName(true);
        mIsP2PCall.set(false);
        ConferenceType type = getCurrentConferenceType();
        String[] peers = uris.toArray(new String[uris.size()]);
        if (isPhoneStateIdle()) {
            // Only an idle manager may create a conference. Otherwise the call counts as a repeat:
            // the callback gets false and the screen is shown again with the FSM conference name.
            if (expectAndSetCallState(CallState.IDLE, CallState.CONFERENCE)) {
                mPeerIdHolder.set("");
                mPeerNameHolder.set("");
                mCallType.set(CallTypes.UNKNOWN);
                // The state is already CONFERENCE here, so if this timeout fires without being
                // removed, the runnable finds no placing or receiving state and does nothing.
                VCEngine.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);

                String topic = mConferenceTopicHolder.get();
                if (topic == null || topic.trim().isEmpty()) {
                    topic = "";
                }
                onCallStart();
                boolean autoselector;
                // Automatic speaker selection is requested only for role conferences that have it
                // enabled in the current property.
                autoselector = type.equals(ConferenceType.ROLE) && isAutoselector();
                boolean muteParticipants = isMuteParticipants();
                boolean stopParticipantsVideo = isStopParticipantsVideo();
                // The peer limit sent is the current property's podium count.
                final int limitPeers = getCurrentConferenceProperty().getMaxPodiumCount();


                // The second flag sent is the inverse of isPrivate; the result goes straight to
                // the callback.
                boolean created = getJniManager().MakeConferenceRoom(
                        type.toInt(),
                        !isPrivate,
                        peers,
                        topic,
                        description,
                        false,
                        muteParticipants,
                        stopParticipantsVideo,
                        isWaitingRoomOn(),
                        autoselector,
                        limitPeers, conferencePassword);

                callback.onResult(created);
                createConference(context, topic);
            } else {
                AppLogger.d(TAG, "create conference spam");
                callback.onResult(false);
                createConference(context, FSM.GetConferenceName());
            }
        } else {
            // With a busy phone line the callback gets false, no screen opens and the state is
            // left as it is.
            AppLogger.d(TAG, "Denied call by phone state");
            callback.onResult(false);
        }
    }

    /**
     * On TV, opens the TV call screen and starts the video session; on other devices, opens the
     * call screen.
     */
    private void createConference(Context context, String conferenceName){
        if (ConfigurationHelper.isAndroidTvMode(context)) {
            startTvConference(context);
            VideoDeviceManager.Instance().StartSession(false);
        } else {
            showCallActivity(context, false);
        }
    }

    /**
     * Joins an existing conference by inviting its id. The call screen is opened in both the
     * success and the repeat branch, and the return value is always false.
     */
    @Override
    public boolean joinConference(final Context ctx, String confId) {
        TraceHelper.printTraceMethodName(true, " peerId = " + confId);

        // fixPeerId strips the instance part from ids that contain a slash.
        confId = fixPeerId(confId);
        // Set before the state check, so the name changes even for a repeat request.
        mPeerNameHolder.set(confId);
        // Empty ids go straight to the repeat branch, which still opens the call screen.
        if (!TextUtils.isEmpty(confId) && expectAndSetCallState(CallState.IDLE, CallState.PLACE_CALL)) {
            mPeerIdHolder.set(TextUtils.isEmpty(confId) ? "" : confId);
            mCallType.set(CallTypes.UNKNOWN);
            mIsP2PCall.set(false);
            // Remembered as the conference owner, so that a reject from this id ends the call in
            // onRejectReceived.
            mConferenceOwnerIdHolder.set(confId);
            VCEngine.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);
            onCallStart();
            // If the native layer refuses the invite request, the state goes back to IDLE (the
            // posted timeout then does nothing) and a toast reports the invalid conference.
            if (!getJniManager().InviteRequest(confId)) {
                setCallState(CallState.IDLE);
                AlertGenerator.showToast(R.string.conf_create_invalid_conf);
            }
            showCallActivity(ctx, false);
        } else {
            AppLogger.d(TAG, "join conference spam");
            showCallActivity(ctx, false);
        }

        return false;
    }

    /**
     * Unlike joinConference, this path posts no timeout and opens no screen; the
     * EventConferenceJoined handler opens the screen after a successful join.
     */
    @Override
    public void joinByConferenceId(final String conferenceId, final String psw) {
        TraceHelper.printTraceMethodName("conferenceId = " + conferenceId);

        if (expectAndSetCallState(CallState.IDLE, CallState.PLACE_CALL)) {
            mCallType.set(CallTypes.UNKNOWN);

                // The id is used without its marker and stored with the \c\ marker: /c/room1 is
                // sent as room1 and kept as \c\room1.
                String id = cutConfPrefix(conferenceId);
                mPeerIdHolder.set("\\c\\" + id);
                mIsP2PCall.set(false);
                onCallStart();
                // Until a login result has arrived, the request is sent from a polling thread
                // instead of directly.
                if (!readyToJoin()) {
                    waitConnectionForJoin(id, psw);
                } else {
                    sendJoinConferenceRequest(id, psw);
                }
        } else {
            AlertGenerator.showToast(R.string.cant_join_conference_now);
        }
    }

    /**
     * psw must not be null; an empty string selects the plain join without a password.
     */
    private void sendJoinConferenceRequest(String id, String psw) {
        if (psw.isEmpty()) {
            getJniManager().JoinConference(id);
        } else {
            getJniManager().JoinWithPassword(id, psw);
        }
    }

    @Override
    public boolean isP2PCall() {
        return mIsP2PCall.get();
    }

    private IContactsManager getContactsManager() {
        return ContactsProvider.getInstance();
    }

    private boolean hasConfPrefix(String confId) {
        // Matches the marker anywhere in the id, not only at the start.
        return confId.contains("\\c\\");
    }

    private boolean hasWrongConfPrefix(String confId) {
        return confId.contains("/c/");
    }

    /**
     * Drops a leading \c\ or /c/ marker (three characters). Null or empty input is returned
     * unchanged, and a marker that is not at the start is kept.
     */
    private String cutConfPrefix(String confId) {
        if (confId != null && !confId.isEmpty()) {
            if (confId.startsWith("\\c\\") || confId.startsWith("/c/")) {
                confId = confId.substring(3);
            }
        }
        return confId;
    }

    @Override
    public boolean acceptCall() {
        boolean result = getJniManager().InviteAccept();
        AppLogger.i(TAG, "InviteAccept() result = " + result);
        return result;
    }

    /**
     * Starts an outgoing P2P call once the phone line is idle and the state is IDLE. A repeat
     * request only reopens the call screen, and the return value is always false.
     */
    @Override
    public boolean call(final Context ctx, String peerId, String peerName, boolean isAudioCall) {
        TraceHelper.printTraceMethodName(" id = " + peerId);

        // RTSP ids keep their slashes, because fixPeerId would otherwise strip the instance part.
        if (peerId.toLowerCase().contains(RTSP_PREFIX)) {
            AppLogger.i(TAG, "Rtsp call");
        } else {
            peerId = fixPeerId(peerId);
        }

        // With a busy phone line nothing happens: no screen opens and the state is left as it is.
        if (!isPhoneStateIdle()) {
            AppLogger.d(TAG, "Denied call by phone state");
        } else if (expectAndSetCallState(CallState.IDLE, CallState.PLACE_CALL)) {
            EventBus.getDefault().postSticky(new EventForceCallServices(false, isAudioCall));
            VCEngine.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);
            mPlaceCallNoResponse.set(false);
            mPeerIdHolder.set(peerId);
            mPeerNameHolder.set(peerName);
            if (peerId == null || peerId.isEmpty()) {
                AppLogger.d(TAG, "No peer id. Unable to start conference");
                return false;
            }
            mIsP2PCall.set(true);
            mCallType.set(CallTypes.DEFAULT_OUTGOING_CALL);
            if (peerId.matches("^#.+:\\+?\\d+")) {
                GAHelper.sendEvent(ctx.getString(R.string.out_call), "call", "tel");
            } else {
                GAHelper.sendEvent(ctx.getString(R.string.out_call), "call", "prilavel");
            }

            // Outgoing calls do not mark call history here; the no-response path in the timeout
            // sets the mark.
            mNotifyCallHistory.set(false);
            onCallStart();
            mStartWithAudioOnly = isAudioCall;
            // makeCallP2P remembers the peer in mP2POutgoingId, and handleConferenceCreation
            // invites that peer once the P2P conference is reported created.
            makeCallP2P(isAudioCall, peerId);
            showCallActivity(ctx, isAudioCall);
        } else {
            AppLogger.d(TAG, "start call spam");
            showCallActivity(ctx, isAudioCall);
        }
        return false;
    }

    @Override
    public void changeWaitingState(boolean sendToRoom) {
        // Toggles the flag rather than setting it. The new value is sent for the current FSM
        // conference id, with sendToRoom passed through and the scope set to ALL.
        mWaitingRoom.set(!mWaitingRoom.get());
        mSendStatesToJniHelper.sendActiveWaitingRoom(FSM.GetConferenceId(), mWaitingRoom.get(), sendToRoom, WaitingRoomScope.ALL, UpdateConfTarget.Conference);
    }

    /**
     * Runs once per call. The flag is set here or by setPreparingScreenActive, and cleared by
     * finishCall and conference deletion. The video defaults follow getIsAudioCall.
     */
    @Override
    public void setDefaultDevices() {
        if (!isDeviceSetup) {
            PrilavelAudioManager.Instance().setDefaultAudio();
            VideoDeviceManager.Instance().setDefaultVideo(getIsAudioCall());
            isDeviceSetup = true;
        }
    }

    @Override
    public void setPreparingScreenActive(boolean isPreparing) {
        // Marks the devices as set up, so this and later showCallActivity calls skip
        // setDefaultDevices. The screen is reopened only while a call is in progress.
        isDeviceSetup = true;
        if (!getCallState().equals(CallState.IDLE)) {
            final Context ctx = VCEngine.appInfo().getAppCtx();
            showCallActivity(ctx, false);
        }
    }

    @Override
    public long getLastConferenceDuration() {
        return mLastConferenceDurationHolder.get();
    }

    @Override
    public String getLastConferenceOwner() {
        return mLastConferenceOwnerIdHolder.get();
    }

    @Override
    public UserGridType getShowUserGridType() {
        return mUserGridTypeHolder.get();
    }

    @Override
    public void setShowUserGridType(UserGridType gridType) {
        mUserGridTypeHolder.set(gridType);
    }

    @Override
    public void startManager() {
        // Checking first avoids the exception EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void stopManager() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Starting an activity with only an application context requires FLAG_ACTIVITY_NEW_TASK.
     */
    private void startTvConference(final Context ctx) {
        Intent intent = new Intent(ctx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.TV_CALL));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * The wait runs on a separate thread, so the caller is not blocked for up to 10 s.
     */
    private void waitConnectionForJoin(final String confId, final String psw) {
        Thread thread = new Thread(() -> waitAndSendJoin(confId, psw));
        thread.start();
    }

    /**
     * Polls every 50 ms until a login is reported or 10,000 ms have passed, then sends the join
     * either way. A login arriving at 1.2 s, for example, sends the request after about 24 polls.
     * An interrupted sleep only ends that poll early.
     */
    private void waitAndSendJoin(String confId, String psw) {
        long startWaitTs = System.currentTimeMillis();
        long passedTime = 0;
        while (!readyToJoin() && passedTime < WAIT_FOR_CONNECTION_TIMEOUT) {
            try {
                Thread.currentThread().sleep(50);
            } catch (Exception e) {
                //just go ahead, do nothing
            }
            passedTime = System.currentTimeMillis() - startWaitTs;
        }
        sendJoinConferenceRequest(confId, psw);
    }

    private boolean readyToJoin() {
        return mUserLoggedIn.get();
    }

    private JniMethodConvention getJniManager() {
        return ConventionProvider.getInstance();
    }

    /**
     * Remembers the peer for the invite that handleConferenceCreation sends, records the audio
     * flag, then asks the native layer to place the call.
     */
    private void makeCallP2P(boolean isAudioCall, String interlocutor) {
        mP2POutgoingId = interlocutor;
        setIsAudioCall(isAudioCall);
        getJniManager().MakeCallP2P(interlocutor, isAudioCall);
    }

    @Override
    public boolean isPhoneStateIdle() {
        return mPhoneStateListener.isCallStateIdle();
    }

    /**
     * Appends to properties without clearing it first. Types that map to no property, or whose
     * property allows no peers, are left out.
     */
    private void fillConferenceSettingsArray() {
        int[] types = getJniManager().GetConferenceTypes();
        for (int type : types) {
            ConferenceProperty settings = getConferenceByType(type);
            if (settings != null && !settings.noPeerAllowed()) {
                properties.add(settings);
            }
        }
    }

    /**
     * Rebuilds the cached list on every call and returns that same list object, so callers see
     * later changes made by setMaxMembersCount and setMaxPodiumCount.
     */
    @Override
    public List<ConferenceProperty> getConferenceSettings() {
        properties.clear();
        fillConferenceSettingsArray();
        return properties;
    }

    /**
     * Builds a fresh property from the native peer limit. ROLE also takes the public-role count,
     * ALL2ALL passes the peer limit twice, other known types pass it once, and UNKNOWN gives null.
     */
    private ConferenceProperty getConferenceByType(int rawType) {
        ConferenceProperty property = null;
        ConferenceType type = ConferenceType.getType(rawType);
        if (type == ConferenceType.ROLE) {
            int peerLimit = getJniManager().GetConferencePeerLimit(rawType);
            int rolePublic = getJniManager().GetConferenceRolePublic();
            property = new ConferenceProperty(type, rolePublic, peerLimit);
        } else if (type == ConferenceType.ALL2ALL) {
            int peerLimit = getJniManager().GetConferencePeerLimit(rawType);
            property = new ConferenceProperty(type, peerLimit, peerLimit);
        } else if (type != ConferenceType.UNKNOWN) {
            int peerLimit = getJniManager().GetConferencePeerLimit(rawType);
            property = new ConferenceProperty(type, peerLimit);
        }
        return property;
    }

    /**
     * Sticky, so a subscriber that registers later still receives the latest state change.
     */
    private void notifyCallStateChanged() {
        EventConferenceStateChanged event = new EventConferenceStateChanged();
        EventBus.getDefault().postSticky(event);
    }

    private void notifyConferenceFinish(int durationSec){
        EventConferenceFinish eventConferenceFinish = new EventConferenceFinish(durationSec);
        EventBus.getDefault().post(eventConferenceFinish);
    }

    /**
     * Ends whatever call is in progress. The native action depends on the state: receiving states
     * reject the peer, connected states hang up, and placing states hang up for everyone. After
     * that the state goes back to IDLE, per-call flags and the conference property are reset, the
     * audio and video sessions stop, and any pending timeout is removed.
     */
    @Override
    public void finishCall(boolean allTerminate, boolean isMissedCall) {
        TraceHelper.printTraceMethodName(true);
        // Posted before any state changes; it carries whether the outgoing call got no answer.
        EventBus.getDefault().post(new EventCallRejected(mPlaceCallNoResponse.get()));
        isJoinConferenceByIdEventFired = false;
        mWaitForFinishByRequestHolder.compareAndSet(false, true);
        mPhoneStateListener.resetToIdle();
        switch (getCallState()) {
            case RECEIVE_CALL_FAKE:
            case RECEIVE_CALL:
                // A missed call is recorded as missed; a call rejected by the user or by the
                // timeout is recorded as incoming.
                if (isMissedCall) {
                    mCallType.set(CallTypes.DEFAULT_MISSED_CALL);
                } else {
                    mCallType.set(CallTypes.DEFAULT_INCOMING_CALL);
                }
                mNotifyCallHistory.set(false);
                // callRejectedByTimeout stays set after this; handleConferenceDeleted reads it and
                // then clears it.
                if (callRejectedByTimeout) {
                    getJniManager().RejectPeer(mPeerIdHolder.get(), RejectCause.REJECTED_BY_TIMEOUT);
                } else {
                    getJniManager().RejectPeer(mPeerIdHolder.get(), RejectCause.REJECTED_BY_PARTICIPANT);
                }
                break;
            case CONNECTION:
            case CONFERENCE:
                // allTerminate is used only for connected states; placing states always hang up
                // for everyone.
                getJniManager().HangupStack(allTerminate);
                break;
            case PLACE_CALL_FAKE:
            case PLACE_CALL:
                getJniManager().HangupStack(true);
                break;
            case IDLE:
                // When idle, only the mute and stop-video options chosen for a conference that
                // never started are reset.
                mMuteParticipants.set(false);
                mStopParticipantsVideo.set(false);
                break;
            default:
                break;
        }
        // IDLE lets the next call claim the state, and the sticky event tells the UI.
        setCallState(CallState.IDLE);
        isCallActivityShown = false;
        isDeviceSetup = false;
        notifyCallStateChanged();
        resetCurrentConferenceProperty();
        VCEngine.getManagers().getHardware();
        PrilavelAudioManager.Instance().StopAudioSession();
        VideoDeviceManager.Instance().StopSession();
        // Removes a pending timeout so it cannot fire during a later call.
        VCEngine.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
    }

    @Override
    public boolean isReceiveCall() {
        TraceHelper.printTraceMethodName(true);
        return mCallStateHolder.get() == CallState.RECEIVE_CALL;
    }

    @Override
    public boolean isReceiveFakeCall() {
        return mCallStateHolder.get() == CallState.RECEIVE_CALL_FAKE;
    }

    @Override
    public boolean isPlaceCall() {
        TraceHelper.printTraceMethodName(true);
        return mCallStateHolder.get() == CallState.PLACE_CALL;
    }

    @Override
    public boolean isConnectionState() {
        return mCallStateHolder.get() == CallState.CONNECTION;
    }

    @Override
    public boolean isPlaceFakeCall() {
        return mCallStateHolder.get() == CallState.PLACE_CALL_FAKE;
    }

    @Override
    public boolean isCalling() {
        // Only the real placing and receiving states count; fake, connection and conference states
        // do not.
        TraceHelper.printTraceMethodName(true);
        CallState state = getCallState();
        return state == CallState.PLACE_CALL || state == CallState.RECEIVE_CALL;
    }

    @Override
    public boolean isIdle() {
        return mCallStateHolder.get() == CallState.IDLE;
    }

    @Override
    public boolean isConference() {
        return mCallStateHolder.get() == CallState.CONFERENCE;
    }

    @Override
    public void printConferenceState() {
        TraceHelper.printTraceMethodName(true);
        AppLogger.i(TAG, "state = " + mCallStateHolder.get());
    }

    /**
     * Clean-up after a call ends. It logs and sends the duration, raises the finish event for
     * conferences of a minute or longer, resets the start time, chat and panel state, and posts a
     * state reset to the handler.
     */
    @Override
    public void onCallFinished() {
        mP2POutgoingId = null;
        VCEngine.appInfo().getGuiHelper().getOverlayViewManager().hideConferenceOverlayView();
        languages.postValue(new LanguageCode[0]);
        // The reset runs later on the handler and only if the state is still not idle, so a call
        // already finished through finishCall is not touched again.
        VCEngine.getHandler().post(() -> {
            if (!isIdle()) {
                setCallState(CallState.IDLE);
                VideoDeviceManager.Instance().StopSession();
                notifyCallStateChanged();
            }
        });

        TraceHelper.print();
        //this value is need for RateUs dialog
        AppLogger.i("RateUsDialog", "Conference duration " + (getConferenceDuration() / 1000));
        VCEngine.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        // Saved before mConferenceStartTimeHolder is zeroed below; after that,
        // getConferenceDuration returns 0.
        mLastConferenceDurationHolder.set(getConferenceDuration());
        //sends the conference duration and camera orientation setting as device conference properties
        getJniManager().SendDeviceConfProperties(
                String.valueOf(getConferenceDuration()),
                String.valueOf(VCEngine.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation()),
                null);
        //calls EventConferenceFinish
        if (getConferenceDuration() / 1000 >= ONE_MIN_IN_SEC) {
            // Only conferences of at least 60 s raise EventConferenceFinish: 59,999 ms gives 59
            // and is skipped, while 90,000 ms gives 90 and is sent.
            notifyConferenceFinish((int) getConferenceDuration() / 1000);
        }
        mConferenceStartTimeHolder.set(0);
        switchChatShowing(ChatState.IDLE);
        mUserPanelStateHolder.set(false);
        mShowAddUserListHolder.set(false);
        mIsP2PCall.set(false);
    }

    /**
     * Atomically moves the state from expectedState to newState and returns true. It returns false
     * as soon as the current state differs; for example, expecting IDLE while RECEIVE_CALL is held
     * returns false and changes nothing.
     */
    @Override
    public boolean expectAndSetCallState(CallState expectedState, CallState newState) {
        AtomicReference<CallState> callHolder = mCallStateHolder;
        do {
            if (callHolder.compareAndSet(expectedState, newState)) {
                return true;
            }
        } while (callHolder.get() == expectedState);
        return false;
    }

    @Override
    public void setCallState(CallState newState) {
        mCallStateHolder.set(newState);
    }

    @Override
    public CallState getCallState() {
        return mCallStateHolder.get();
    }

    @Override
    public ChatState getChatState() {
        return mChatStateHolder.get();
    }

    /**
     * Start at 1,000,000 ms and now at 1,090,000 ms gives 90,000 ms; a start time of 0 gives 0.
     */
    @Override
    public long getConferenceDuration() {
        long startTime = getConferenceStartTime();
        return startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
    }

    /**
     * True only in the CONFERENCE state and only when both the FSM owner id and the user's own
     * real id are present and equal.
     */
    @Override
    public boolean isConferenceOwner() {
        if (isConference()) {
            String owner = FSM.GetConferenceOwner();
            String meId = MyProfile.getMyRealId();
            if (owner != null && meId != null) {
                return owner.equals(meId);
            }
        }
        return false;
    }

    /**
     * Called when the conference is really up. It removes the pending timeout, clears the
     * no-response mark, records the start time and moves the state to CONFERENCE.
     */
    @Override
    public void startConference() {
        VCEngine.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        mPlaceCallNoResponse.set(false);
        mConferenceStartTimeHolder.set(System.currentTimeMillis());
        setCallState(CallState.CONFERENCE);
        onConferenceStarted();
    }

    @Override
    public long getConferenceStartTime() {
        return mConferenceStartTimeHolder.get();
    }

    @Override
    public String getConferenceTopic() {
        return FSM.GetConferenceName();
    }

    @Override
    public void setConferenceTopic(String topic) {
        mConferenceTopicHolder.set(topic);
    }

    /**
     * Builds a chat title from the owner's display name (or the raw owner id if there is no
     * contact) and the current date. In the CONFERENCE state the FSM conference name wins, and the
     * same format is used only when that name is empty. A non-empty owner is also saved as the
     * last conference owner.
     */
    @Override
    public String getGroupChatName() {
        String startCallDate = DateTimeHelper.getDateTimeInPreferredFormat();
        String owner = FSM.GetConferenceOwner();
        ContactInfo info = getContactsManager().GetContact(owner);
        String displayName;
        if (info == null) {
            displayName = owner;
        } else {
            displayName = info.GetDisplayName();
        }

        String chatTitle;
        if (TextUtils.isEmpty(owner)) {
            chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference_val1, startCallDate);
        } else {
            mLastConferenceOwnerIdHolder.set(owner);
            chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference_from_val1_val2, displayName, startCallDate);
        }
        if (isConference()) {
            chatTitle = FSM.GetConferenceName();
            if (TextUtils.isEmpty(chatTitle)) {
                startCallDate = DateTimeHelper.getDateTimeInPreferredFormat();
                if (TextUtils.isEmpty(owner)) {
                    chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference_val1, startCallDate);
                } else {
                    mLastConferenceOwnerIdHolder.set(owner);
                    chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference_from_val1_val2, displayName, startCallDate);
                }
            }
        }
        TraceHelper.printTraceMethodName("chatTitle = " + chatTitle);
        return chatTitle;
    }

    @Override
    public ConferenceEntranceType getEntranceType() {
        return mEntranceTypeHolder.get();
    }

    @Override
    public void setEntranceType(ConferenceEntranceType entranceType) {
        mEntranceTypeHolder.set(entranceType);
    }

    @Override
    public String getInterlocutorId() {
        String peerId = mPeerIdHolder.get();
        if (peerId == null) {
            return "";
        }
        return peerId;
    }

    @Override
    public void setIsAudioCall(boolean isAudioCall) {
        mIsAudioCall = isAudioCall;
    }

    @Override
    public String getJoinUrl() {
        return mJoinUrl;
    }

    private void setJoinUrl(String url) {
        mJoinUrl = url;
    }

    @Override
    public boolean isAbInConference() {
        TraceHelper.printTraceMethodName(true);
        return false;
    }

    @Override
    public void showAbInConference(boolean show) {
        TraceHelper.printTraceMethodName(true);
    }

    @Override
    public boolean getIsAudioCall() {
        if (mIsAudioCall != null) {
            return mIsAudioCall;
        }
        return startWithAudioOnly();
    }

    @Override
    public String getInterlocutorName() {
        String peerName = mPeerNameHolder.get();
        if (peerName != null && !peerName.isEmpty()) {
            return peerName;
        }
        String peerId = getInterlocutorId();
        ContactInfo info = getContactsManager().GetContact(peerId);
        if (info == null) {
            return peerId;
        }
        return info.GetDisplayName();
    }

    /**
     * Returns false without inviting anyone when the user's own profile is not available.
     */
    @Override
    public boolean invitePeers(String[] uris) {
        InstanceInfo myInfo = MyProfile.GetInfo();
        if (myInfo == null) {
            return false;
        }
        String realId = myInfo.GetRealId();
        // The user's own id is filtered out: [me, a, b] invites only a and b.
        String[] peers = Arrays.stream(uris).filter(s -> !s.equals(realId)).toArray(String[]::new);
        boolean success = getJniManager().InvitePeerIds(peers, false);
        return success;
    }

    @Override
    public ConferenceType getCurrentJniConferenceType() {
        return JniConferenceType.simplifyJniConferenceType(JniConferenceType.getCurrentType());
    }

    private void onCallStart() {
        notifyCallStateChanged();
    }

    /**
     * The conference owner is marked on the podium, and call history is no longer marked as
     * pending.
     */
    private void onConferenceStarted() {
        setConferenceOwnerPodiumState(true);
        // Turns a missed incoming call into an answered one. The loop retries only while the type
        // is still DEFAULT_MISSED_CALL and stops as soon as it holds any other type.
        while (!mCallType.compareAndSet(CallTypes.DEFAULT_MISSED_CALL, CallTypes.DEFAULT_INCOMING_CALL)) {
            if (mCallType.get() != CallTypes.DEFAULT_MISSED_CALL) {
                break;
            }
        }
        mNotifyCallHistory.set(false);
        notifyCallStateChanged();
    }

    @Override
    public boolean isConferenceOwnerOnPodium() {
        return mConferenceOwnerPodiumStateHolder.get();
    }

    @Override
    public void setConferenceOwnerPodiumState(boolean onPodium) {
        mConferenceOwnerPodiumStateHolder.set(onPodium);
    }

    @Override
    public boolean isMinimizeUserGridAvailable() {
        return mMinimizeUserGridAvailableHolder.get();
    }

    @Override
    public void setMinimizeUserGridAvailable(boolean isAvailable) {
        mMinimizeUserGridAvailableHolder.set(isAvailable);
    }

    @Override
    public boolean isShowAddUserList() {
        return mShowAddUserListHolder.get();
    }

    @Override
    public void setShowAddUserList(boolean isShowUserList) {
        mShowAddUserListHolder.set(isShowUserList);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public void switchChatShowing(ChatState newState) {
        mChatStateHolder.set(newState);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean isShowUserGrid() {
        return mUserPanelStateHolder.get();
    }

    @Override
    public void setShowUserGridState(boolean showState) {
        mUserPanelStateHolder.set(showState);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public GridLayoutParams getUserGridParams() {
        return mGridLayoutParamsHolder.get();
    }

    @Override
    public void setUserGridParams(GridLayoutParams layoutParams) {
        mGridLayoutParamsHolder.set(layoutParams);
    }

    /**
     * Ignored while an incoming call or a fake call is pending. Private types go to incomingCall,
     * and multistream and intercom types go to incomingConference.
     */
    @Subscribe
    public void onEventInviteReceived(EventInviteReceived event) {
        if (isReceiveCall() || isReceiveFakeCall() || isPlaceFakeCall()) {
            return;
        }

        switch (com.vc.data.enums.ConferenceType) {
            case CT_PRIVATE:
            case CT_PRIVATE_DIRECTLY:
                AppLogger.d(TAG, "Get call from Jni");
                incomingCall(event.PeerId, event.StartWithAudioOnly);
                break;
            case CT_MULTISTREAM:
            case CT_INTERCOM:
                incomingConference(event.PeerId, com.vc.data.enums.ConferenceType);
                break;
            default:
                AppLogger.e(TAG, "Unsupported conference type! " + com.vc.data.enums.ConferenceType);
        }
    }

    @Subscribe
    public void onEventInviteSent(EventInviteSent event) {
        mPeerIdHolder.set(event.PeerId);
    }

    @Subscribe
    public void onEventJoinUrlUpdated(EventJoinUrlUpdated event) {
        setJoinUrl(event.URL);
    }

    /**
     * Ends the call when the rejecting peer is the remembered owner (compared case-insensitively),
     * or when no owner is remembered and the peer id is empty. For owner room1, a reject from
     * ROOM1 ends the call and one from bob does not.
     */
    private void onRejectReceived(String peerId) {
        String conferenceOwnerId = mConferenceOwnerIdHolder.get();
        if (!TextUtils.isEmpty(conferenceOwnerId) && conferenceOwnerId.equalsIgnoreCase(peerId)
                || TextUtils.isEmpty(conferenceOwnerId) && peerId.equals("")) {
            onCallFinished();
        }
    }

    @Override
    public ConferenceProperty getCurrentConferenceProperty() {
        return ensureValidConferenceProperty();
    }

    @Override
    public void setMaxMembersCount(ConferenceType type, int value) {
        if (properties.isEmpty()) {
            fillConferenceSettingsArray();
        }
        ConferenceProperty currentType = getCurrentConferenceProperty();
        if (currentType != null) {
            currentType.setMaxMembersCount(value);
        }
            for (ConferenceProperty property : properties) {
                if (property.getType() == type) {
                    property.setMaxMembersCount(value);
                }
            }

    }

    @Override
    public void setMaxPodiumCount(ConferenceType type, int value) {
        if (properties.isEmpty()) {
            fillConferenceSettingsArray();
        }
        ConferenceProperty currentType = getCurrentConferenceProperty();
        if (currentType != null) {
            currentType.setMaxPodiumCount(value);
        }
        for (ConferenceProperty property : properties) {
            if (property.getType() == type) {
                property.setMaxPodiumCount(value);
            }
        }

    }

    @Override
    public void setCurrentConferenceType(ConferenceType type) {
        ConferenceProperty currentConferenceProperty = getCurrentConferenceProperty();
        if (currentConferenceProperty != null) {
            currentConferenceProperty.setType(type);
        }
        setCurrentConferenceProperty(currentConferenceProperty);
    }

    @Override
    public ConferenceType getCurrentConferenceType() {
        ConferenceType type = ConferenceType.UNKNOWN;
        ConferenceProperty property = getCurrentConferenceProperty();
        if (property != null) {
            return property.getType();
        }
        return type;
    }

    @Override
    public boolean isAutoselector() {
        ConferenceProperty currentConferenceProperty = getCurrentConferenceProperty();
        if (currentConferenceProperty != null) {
            return currentConferenceProperty.isAutoSelector();
        }
        return false;
    }

    @Override
    public boolean isAutoselectorSupported() {
        return mAutoselectorSupported.get();
    }

    @Override
    public void setAutoselectorSupported(boolean isSupported) {
        mAutoselectorSupported.set(isSupported);
    }

    @Override
    public void setAutoselectorEnabled(boolean isEnabled) {
        ConferenceProperty currentConferenceProperty = getCurrentConferenceProperty();
        if (currentConferenceProperty != null) {
            currentConferenceProperty.setAutoSelector(isEnabled);
        }
    }

    private String fixPeerId(String id) {
        if (id != null && id.contains("/")) {
            String fixedId = getJniManager().RemoveInstance(id);
            return fixedId;
        }
        return id;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventRequestInvite(EventRequestInvite ev) {
        String id = ev.Info.GetRealId();

        if (mAutomaticEntryToConferenceHolder.get()) {
            getJniManager().InvitePeer(id, false);
        } else {
            EventBus.getDefault().postSticky(new EventConferenceEntryRequest(ev.Info));
        }
        EventBus.getDefault().removeStickyEvent(ev);
    }

    @Override
    public void setWaitingRoom(boolean on) {
        mWaitingRoom.set(on);
    }

    @Override
    public boolean isWaitingRoomOn() {
        return mWaitingRoom.get();
    }

    @Override
    public BitSet getCMRFlags() {
        return mCMRFlags;
    }

    @Override
    public void handleRoleRequest(InstanceInfo info) {
        // Sticky, so a screen that subscribes later still receives the pending request.
        EventBus.getDefault().postSticky(new EventConferenceChangeRoleRequest(info));
    }

    @Override
    public void handleRoleOffer(InstanceInfo info) {
        EventBus.getDefault().postSticky(new EventConferenceRoleOffer(info));
    }

    /**
     * Turns native role events into sticky UI events according to the role and the event type.
     */
    @Subscribe
    public void onEventRole(EventRole event) {
        String id = event.Info.GetRealId();
        // Counts as the user's own event when the id contains the user's real id, not only when
        // the two are equal.
        boolean isMyEvent = id.contains(MyProfile.GetInfo().GetRealId());
        InstanceInfo info = event.Info;
        JniParticipantRole role = event.Role;
        JniRoleEventType type = event.EventType;
        JniRoleInquiryAnswer answer = event.InquiryAnswer;
        switch (role) {
            case PR_COMMON:
            case PR_REPORTER:
                switch (type) {
                    case RET_NOTIFY:
                        EventBus.getDefault().postSticky(new EventLeaderStateChange(info, false));
                        EventBus.getDefault().postSticky(new EventPodiumStateChange(info, info.IsOnPodium()));
                        break;
                    case RET_ANSWER:
                        // Only answers given by the participant are forwarded.
                        if (answer == JniRoleInquiryAnswer.RIA_BY_PARTICIPANT) {
                            EventBus.getDefault().postSticky(new EventOnPodiumInvitationResult(info, answer));
                        }
                        break;
                    case RET_INQUIRY: {
                        if (isMyEvent) {
                            handleRoleOffer(info);
                        }
                        break;
                    }
                }
                break;
            case PR_EQUAL:
                EventBus.getDefault().postSticky(new EventOnRoleDowngrade(info));
            case PR_PODIUM:
                if (type.equals(JniRoleEventType.RET_INQUIRY)) {
                    handleRoleRequest(info);
                } else {
                    EventBus.getDefault().postSticky(new EventPodiumStateChange(info, info.IsOnPodium()));
                }
                break;
            case PR_LEADER:
                if (type == JniRoleEventType.RET_INQUIRY) {
                    // Leader inquiries are accepted automatically with a positive answer, and the
                    // leader change is announced.
                    getJniManager().AnswerRole(id, role, JniRoleInquiryAnswer.RIA_POSITIVE);
                    EventBus.getDefault().postSticky(new EventLeaderStateChange(info, true));
                } else if (type == JniRoleEventType.RET_NOTIFY) {
                    EventBus.getDefault().postSticky(new EventPodiumStateChange(info, info.IsOnPodium()));
                }
                break;
        }

    }

    /**
     * Starts the video session, then opens the call screen on phones unless it is already shown,
     * or the TV call screen on TV.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventConferenceJoined(EventConferenceJoined event) {
            VideoDeviceManager.Instance().StartSession(false);
            if (!ConfigurationHelper.isAndroidTvMode() && !isCallActivityShown) {
                showCallActivity(VCEngine.appInfo().getAppCtx(), false);
            }
            if (ConfigurationHelper.isAndroidTvMode()) {
                startTvConference(VCEngine.appInfo().getAppCtx());
            }
        notifyCallStateChanged();
    }

    @Subscribe
    public void OnAcceptCallFromNotification(EventAcceptCallFromNotification event) {
        getJniManager().ConnectLast();
    }

    @Subscribe
    public void onEventAcceptReceived(EventAcceptReceived event) {
        PrilavelAudioManager.Instance().StartAudioSession();
        if (ConfigurationHelper.isAndroidTvMode()) {
            VideoDeviceManager.Instance().StartSession(false);
        }
    }

    @Override
    public boolean isRingingUpdated() {
        return ringingUpdate.get();
    }

    @Override
    public void setRingingUpdated(boolean ringingUpdated) {
        ringingUpdate.set(ringingUpdated);
    }

    @Subscribe
    public void onEventMainThread(EventConferenceTopicUpdated eventConferenceTopicUpdated) {
        AppLogger.i(TAG, "EventConferenceTopicUpdated");
        setConferenceTopic(eventConferenceTopicUpdated.newTopic);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventHandset(EventHandset eventHandset) {
        EventBus.getDefault().removeStickyEvent(eventHandset);
    }

    @Override
    public MutableLiveData<LanguageCode[]> getLanguages() {
        return languages;
    }

    @Subscribe(sticky = true)
    public void onEventLoginNotify(EventLoginNotify arg) {
        mUserLoggedIn.set(arg.LoginResult.loggedIn());
    }

    @Override
    public void setCameraPreviewState(CameraPreviewState cameraPreviewState) {
        mCameraPreviewStateHolder.set(cameraPreviewState);
    }

    @Override
    public CameraPreviewState getCameraPreviewState() {
        return mCameraPreviewStateHolder.get();
    }

    @Override
    public void setAmIInWaitingRoom(boolean amIInWaitingRoom) {
        mAmIInWaitingRoom.set(amIInWaitingRoom);
    }

    @Override
    public boolean AmIInWaitingRoom() {
        return mAmIInWaitingRoom.get();
    }

    @Subscribe
    public void onEventMainThread(EventUpdateLanguagesList eventUpdateLanguagesList) {
        // postValue allows this to run off the main thread; removing the sticky event keeps an old
        // list from being redelivered.
        languages.postValue(eventUpdateLanguagesList.Languages);
        EventBus.getDefault().removeStickyEvent(eventUpdateLanguagesList);
    }

    @Override
    public void cancelDelayedCallRunnable() {
        if (mDelayedCallRunnable != null) {
            VCEngine.getHandler().removeCallbacks(mDelayedCallRunnable);
        }
    }

    @Override
    public void setCurrentConferenceProperty(ConferenceProperty property) {
        currentConferenceProperty.set(property);
    }

    @Override
    public void resetCurrentConferenceProperty() {
        setCurrentConferenceProperty(getDefaultConferenceProperty());
    }

    /**
     * ROLE when the VAD selector is supported, otherwise ALL2ALL; auto-selection is turned on
     * under the same condition.
     */
    private ConferenceProperty getDefaultConferenceProperty() {
        ConferenceProperty property = getConferenceByType(
                PropertiesChecker.getVADSelectorSupported()
                        ? ConferenceType.ROLE.toInt()
                        : ConferenceType.ALL2ALL.toInt()
        );

        if (property != null) {

            property.setAutoSelector(PropertiesChecker.getVADSelectorSupported());
        }

        return property;
    }

    private void markRejectedByTimeout() {
        callRejectedByTimeout = true;
    }

    @Override
    public boolean canEnterByConferenceId() {
        return ConfigProvider.getResources().getBoolean(R.bool.canEnterByConferenceId);
    }

    private void log(String msg) {
        AppLogger.i(TAG, msg);
    }

    @Subscribe
    public void onEventConferenceCreated(EventConferenceCreated event) {
        // Each of these handlers queues its work on conferenceExecutor, so the events are handled
        // in the order they are submitted.
        conferenceExecutor.execute(() -> dispatchCreated(event));
    }

    @Subscribe
    public void onEventConferenceDeleted(EventConferenceDeleted event) {
        conferenceExecutor.execute(() -> dispatchDeleted(event));
    }

    @Subscribe
    public void onEventConferenceDeletedWithCause(EventConferenceDeletedWithCause event) {
        conferenceExecutor.execute(() -> dispatchDeletedWithCause(event));
    }

    @Subscribe
    public void onEventConferenceJoinResult(EventConferenceJoinResult event) {
        conferenceExecutor.execute(() -> dispatchJoinResult(event));
    }

    private void dispatchCreated(EventConferenceCreated event) {
        handleConferenceCreation(event);
    }

    private void dispatchDeleted(EventConferenceDeleted event) {
        handleConferenceDeleted(event.ConferenceId);
    }

    private void dispatchDeletedWithCause(EventConferenceDeletedWithCause event) {
        handleConferenceDeletedWithCause(event);
    }

    private void dispatchJoinResult(EventConferenceJoinResult event) {
        handleConferenceJoinResult(event);
    }

    /**
     * On success, invites a remembered P2P peer, stores the created type, reapplies the waiting
     * room to the new conference id and may open the TV screen. On failure, shows the result and
     * finishes the call.
     */
    private void handleConferenceCreation(EventConferenceCreated event) {
        if (event.Result == JniConferenceCreatedResult.Values.CONFERENCE_CREATED_OK) {
            ConferenceType type = JniConferenceType.simplifyJniConferenceType(com.vc.data.enums.ConferenceType);
            // The outgoing P2P peer is invited only after the native side reports the conference
            // created, using the current audio flag.
            if (type == ConferenceType.P2P && mP2POutgoingId != null) {
                getJniManager().InvitePeer(mP2POutgoingId, getIsAudioCall());
            }
            setCurrentConferenceType(type);
            Context context = VCEngine.appInfo().getAppCtx();
            if (mWaitingRoom.get()) {
                mSendStatesToJniHelper.sendActiveWaitingRoom(
                        event.ConferenceId,
                        mWaitingRoom.get(),
                        false,
                        WaitingRoomScope.ALL,
                        UpdateConfTarget.Conference
                );
            }
            if (ConfigurationHelper.isAndroidTvMode(context) && isJoinConferenceByIdEventFired) {
                isJoinConferenceByIdEventFired = false;
                Intent i = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.TV_CALL));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } else {
            VCEngine.appInfo().getGuiHelper().showConferenceCreatedResult(event.Result);
            mCallType.set(CallTypes.UNKNOWN);
            onCallFinished();
        }
    }

    /**
     * Clean-up for a deleted conference. It stops audio, finishes the call, announces the hang-up
     * and records the call unless the with-cause handler has already recorded it.
     */
    private void handleConferenceDeleted(String conferenceId) {
        isDeviceSetup = false;
        isCallActivityShown = false;
        PrilavelAudioManager.Instance().StopAudioSession();
        mIsAudioCall = null;
        onCallFinished();
        EventBus.getDefault().post(new EventUpdatePeerStatusInNavigationMenu());
        EventBus.getDefault().postSticky(new EventHangUp(conferenceId));
        // Records BY_EXPIR for an incoming call that timed out and BY_REJECT for the rest. Both
        // flags are cleared at the end, ready for the next call.
        if (!conferenceDeletedWithCause) {
            if (callRejectedByTimeout) {
                addCall(TerminationCause.BY_EXPIR);
                callRejectedByTimeout = false;
            } else {
                addCall(TerminationCause.BY_REJECT);
            }
        }
        conferenceDeletedWithCause = false;
        callRejectedByTimeout = false;
    }

    /**
     * Records the call with the cause reported by the native side. The flag it sets stops the
     * plain deletion handler from recording the call again.
     */
    private void handleConferenceDeletedWithCause(EventConferenceDeletedWithCause event) {
        isDeviceSetup = false;
        isCallActivityShown = false;
        addCall(TerminationCause.FromInt(event.getCause()));
        conferenceDeletedWithCause = true;
    }

    /**
     * Password prompts go to the UI as a sticky event. For other results the waiting-room state is
     * stored, successes set up the conference and move toward CONNECTION, and known failures show
     * a toast.
     */
    private void handleConferenceJoinResult(EventConferenceJoinResult event) {
        if (event.JoinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED
                || event.JoinResult == RejectCause.REJECTED_BY_WRONG_PASSWORD) {
            EventBus.getDefault().postSticky(new EventConferencePasswordRequired(event.ConferenceId, event.JoinResult));
        } else {
            mAmIInWaitingRoom.set(event.IamInWaitingRoom);
            setWaitingRoom(event.WaitingRoomEnabled);
            // REJECTED_BY_PARTICIPANT is handled the same way as JOIN_OK here.
            if (event.JoinResult == RejectCause.JOIN_OK || event.JoinResult == RejectCause.REJECTED_BY_PARTICIPANT) {
                mCMRFlags = event.CMRFlags;
                EventBus.getDefault().post(new EventConferenceJoined(event.ConferenceId, event.ConferenceName, event.JoinResult));
                setCurrentConferenceType(getCurrentJniConferenceType());
                setAutoselectorSupported(event.VadSelectorSupported);
                setAutoselectorEnabled(event.VadSelectorEnabled);
                setJoinUrl(event.JoinUrl);
                PrilavelAudioManager.Instance().StartAudioSession();
                // Moves to CONNECTION only from IDLE; any other state is left as it is.
                expectAndSetCallState(CallState.IDLE, CallState.CONNECTION);
            } else {
                switch (event.JoinResult) {
                    case VSS_CONF_MCU_MODE:
                        // Toasts are posted to the main handler because this code runs on the
                        // executor thread.
                        App.getHandler().post(ConferenceManager::doShowMcuModeErrorToast);
                        break;
                    case VSS_CONF_NO_MONEY:
                    case REACH_MONEY_LIMIT:
                        App.getHandler().post(ConferenceManager::doShowNoMoneyToast);
                        break;
                    case REJECTED_BY_WRONG_PASSWORD:
                        App.getHandler().post(ConferenceManager::doShowInvalidPinToast);
                        break;
                    default:
                        // Unlisted causes return the state to IDLE before the generic join-error
                        // toast.
                        if (getCallState() != CallState.IDLE) {
                            setCallState(CallState.IDLE);
                        }
                        RejectCause cause = event.JoinResult;
                        App.getHandler().post(() -> doShowJoinErrorToast(cause));
                }
            }
        }
    }

    private void addCall(TerminationCause terminationCause) {
        // Asks the native layer for the single most recent call of all types.
        CallInfoJni[] callInfoJnis = getJniManager().LastCallsGetList(RecentContactsManager.READ_TYPE_ALL, 1);
        if (callInfoJnis != null) {
            CallInfoJni callJni = callInfoJnis[0];
            // A missed-call notification is shown only when the direction value is 2 and the cause
            // is not a reject, an accept on another device or a hang-up for all.
            if (callJni.getDirection() == 2
                    && terminationCause != TerminationCause.BY_REJECT
                    && terminationCause != TerminationCause.BY_ANOTHER_ACCEPT
                    && terminationCause != TerminationCause.BY_HANGUP_FOR_ALL) {
                String id = callJni.getPeerId();
                boolean isGroup;
                isGroup = !callJni.isP2P();
                getNotificationsStorage().showCallMissedNotification(id, isGroup, callJni.getIdFull(), callJni.getM_conferenceName());
            }
            // Every recorded call is announced as a sticky EventCallAdded, together with its
            // cause.
            EventCallAdded arg = new EventCallAdded(callJni, terminationCause);
            EventBus.getDefault().postSticky(arg);
        }
    }

    private INotificationsStorage getNotificationsStorage() {
        return VCEngine.getManagers().getData().getNotificationsStorage();
    }

    @Subscribe
    public void onEventDeclineNotificationCall(EventDeclineNotificationCall event) {
        // A declined fake incoming call also marks the missed call as updated; every branch then
        // finishes the call the same way.
        if (isReceiveFakeCall()) {
            EventMissedCallUpdated ev = new EventMissedCallUpdated(getInterlocutorId(), false);
            EventBus.getDefault().postSticky(ev);
            finishCall(false, false);
        } else if (isPlaceFakeCall()) {
            finishCall(false, false);
        } else {
            finishCall(false, false);
        }
    }

    @Subscribe
    public void onEventRejectReceived(EventRejectReceived event) {
        // In a public conference the UI is also told which invitation was rejected.
        if (isPublicConference()) {
            EventInvitationRejected evSend = new EventInvitationRejected(event.PeerId);
            EventBus.getDefault().postSticky(evSend);
        }
        onRejectReceived(event.PeerId);
    }

    @Subscribe
    public void onEventVadChanged(EventOnVadChanged eventOnVadChanged) {
        setAutoselectorEnabled(eventOnVadChanged.getVadEnable());
    }

    /**
     * Preference values are stored as strings and parsed with Integer.parseInt. A missing key
     * counts as 0, and a value that is not a number throws NumberFormatException. A ringtone or
     * notification type above 1 also makes the ringtone provider load its default sounds.
     */
    public static void setupCallAndNotificationSounds(final Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        int prCallType = Integer.parseInt(prefs.getString(ctx.getString(R.string.pr_list_ringtone_key_), "0"));
        String prVibrationMode = prefs.getString(ctx.getString(R.string.pr_list_vibration_mode_key_), "0");
        String prNotificationVibrationMode = prefs.getString(ctx.getString(R.string.pr_list_vibration_mode_key_notification), "0");
        RingtoneStorage.getInstance().setRingtoneType(prCallType);
        RingtoneStorage.getInstance().setVibrationMode(Integer.parseInt(prVibrationMode));
        RingtoneStorage.getInstance().setNotificationVibrationMode(Integer.parseInt(prNotificationVibrationMode));

        int prNotificationSoundType = Integer.parseInt(prefs.getString(ctx.getString(R.string.pr_list_notification_sound_key_), "0"));
        RingtoneStorage.getInstance().setNotificationSound(prNotificationSoundType);

        if (prCallType > 1) {
            AppRingtoneProvider.getInstance().provideDefaultMelodies();
        }

        if (prNotificationSoundType > 1) {
            AppRingtoneProvider.getInstance().provideDefaultNotificationSounds();
        }

    }

    /**
     * On phones, launches the call screen with flags that depend on the context and on foreground
     * state; on TV, posts a sticky dialog event instead.
     */
    private void showCallActivity(final Context ctx, boolean isAudioCall) {
        mIsCallFromBackground.set(false);
        if (!ConfigurationHelper.isAndroidTvMode()) {
            isCallActivityShown = true;
            Intent intent = new Intent(ctx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
            if (!App.isAppForeground()) {
                // When the app is not in the foreground, the task is cleared so the call screen
                // starts it fresh.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // A non-Activity context must use NEW_TASK, and this case also records whether the
            // launch happened from the background.
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mIsCallFromBackground.set(!AppUtils.isAppOnForeground());
            }
            intent.putExtra(ctx.getString(R.string.extra_is_audio_call), isAudioCall);
            intent.putExtra("isConference", isConference());
            // The video session and the default devices are started before the screen launches.
            VideoDeviceManager.Instance().StartSession(isAudioCall);
            setDefaultDevices();
            ctx.startActivity(intent);
        } else {
            EventBus.getDefault().postSticky(new EventShowTvCallDialog(isAudioCall));
        }
    }

    private static void doShowInvalidPinToast() {
        AlertGenerator.showToast(R.string.invalid_pin);
    }

    private static void doShowMcuModeErrorToast() {
        AlertGenerator.showToast(R.string.conference_mcu_mode_error);
    }

    private static void doShowNoMoneyToast() {
        AlertGenerator.showToast(R.string.conf_create_no_money);
    }

    private static void doShowJoinErrorToast(RejectCause cause) {
        // A full conference gets the participants-limit text; every other cause gets the
        // conference-not-found text.
        int strId = (cause == RejectCause.VSS_CONF_MAX_PART_NUMBER)
                ? R.string.participants_limit_reached
                : R.string.conference_not_found;
        AlertGenerator.showToast(strId);
    }

    @Override
    public boolean isJoiningConference() {
        // True for an outgoing call whose current conference type is anything other than P2P.
        return this.mCallType.get() == CallTypes.DEFAULT_OUTGOING_CALL && getCurrentConferenceType() != ConferenceType.P2P;
    }

    @Override
    public boolean forgotCallFromBackground() {
        // Returns true only once per background launch, because the flag is cleared in the same
        // atomic step.
        return mIsCallFromBackground.compareAndSet(true, false);
    }

}
