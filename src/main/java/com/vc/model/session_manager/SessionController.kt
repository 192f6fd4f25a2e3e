/*
 * Turns conference and call events into changes of the shared session model in SessionStorage, and
 * offers the calls that create, join, accept, hold, reject and hang up sessions. Events enter
 * through handleEvent, which dispatches by type to a private handler; most handlers write a
 * Session with one or a few fields set through storage.updateSessionInfo, or move SessionState.
 * The flags util.p2pToConference, conferenceDeletedWithCause and callRejectedByTimeout pass
 * information between deletion events, so their order decides whether a call record is added and
 * with which cause. putOnHold and createP2PCall suspend until an event-bus reply arrives or 5 s
 * pass, and syncWithSnapshots realigns stored sessions, holds and invites with engine snapshots.
 */
package com.vc.model.session_manager

import android.util.Log
import com.prilavel.media.R
import com.vc.app.App
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.db.RecentContactsManager
import com.vc.data.enums.JniConferenceCreatedResult
import com.vc.data.enums.JniConferenceType
import com.vc.data.enums.RejectCause
import com.vc.data.enums.TerminationCause
import com.vc.data.enums.UpdateConfTarget
import com.vc.data.conference.SessionSnapshot.WaitingRoomScope
import com.vc.data.preference.PreferencesManager
import com.vc.intent.EventAcceptReceived
import com.vc.events.EventCallAdded
import com.vc.events.EventConferenceCreated
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventConferenceDeletedWithCause
import com.vc.events.EventConferenceJoinResult
import com.vc.events.EventConferenceJoined
import com.vc.events.EventConferencePasswordRequired
import com.vc.events.EventConferenceTopicUpdated
import com.vc.events.EventDisableRemarkByServer
import com.vc.events.EventInviteReceived
import com.vc.events.EventJoinUrlUpdated
import com.vc.events.EventLinkedChatToConf
import com.vc.events.EventOnVadChanged
import com.vc.events.EventP2PHoldStatusChanged
import com.vc.events.EventRejectReceived
import com.vc.events.EventStartConference
import com.vc.events.EventUpdateCMRFlags
import com.vc.events.EventUpdateConferenceWRState
import com.vc.events.EventUpdateLanguagesList
import com.vc.events.EventWaitingRoomParticipantsChanged
import com.vc.events.conference.EventExpandToGroup
import com.vc.events.conference.EventUpdateRinging
import com.vc.gui.dialogs.AlertGenerator
import com.vc.jnilib.FSM
import com.vc.jnilib.SendStatesToJniHelper
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.HoldData
import com.vc.model.session_manager.instances.InviteData
import com.vc.model.session_manager.instances.Session
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.notification.factory.call.createMissedCallData
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.milliseconds

/**
 * A single process-wide object, so every caller shares the flags, the pending auto-accept job and
 * currentInvite declared below.
 */
object SessionController {
    private const val TAG = "SessionController"
    /**
     * Set to true by handleEventConferenceDeletedWithCause right after it records the call, and
     * read and reset by handleEventConferenceDeleted, so a deletion with a cause followed by a
     * plain deletion adds one call record, not two.
     */
    private var conferenceDeletedWithCause: Boolean = false
    /**
     * Pending auto-accept coroutine started by handleInvite; acceptInvite and rejectInvite cancel
     * and clear it, and each new auto-accepted invite cancels the previous one before starting its
     * own.
     */
    private var autoAcceptJob: Job? = null
    /**
     * Milliseconds waited before an invite is auto-accepted, i.e. 15 s.
     */
    private const val AUTO_ACCEPT_DELAY: Long = 15000

    // Флаг для отметки, что вызов был отклонён по таймауту
    private val callRejectedByTimeout = AtomicBoolean(false)

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later
     * auto-accept jobs can still be launched.
     */
    private val controllerScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Short aliases; all session, invite and hold state lives in SessionStorage, not in this
     * object.
     */
    private val storage = SessionStorage
    private val util = SessionManagerUtil

    /**
     * The JvmName getters are needed because a property named activeSession would otherwise
     * compile to getActiveSession(), clashing with the explicit getter declared further down; the
     * same holds for the other three flows.
     */
    @get:JvmName("activeSessionFlow") val activeSession: StateFlow<Session?> = storage.activeSession
    @get:JvmName("sessionStateFlow") val sessionState: StateFlow<SessionState> = storage.sessionState
    @get:JvmName("inviteListFlow") val inviteList: StateFlow<Set<InviteData>> = storage.inviteList
    @get:JvmName("holdListFlow") val holdList: StateFlow<Set<HoldData>> = storage.holdList

    /**
     * Volatile so a write from an event thread is seen by other threads; set by handleInvite only
     * when idle, by acceptInvite, and cleared when a P2P call turns into a conference.
     */
    @Volatile
    var currentInvite: InviteData? = null

    // region events handlers
    fun handleEvent(event: Any) = when (event) {
        is EventOnVadChanged -> handleEventOnVadChanged(event)
        is EventUpdateRinging -> handleEventUpdateRinging(event)
        is EventInviteReceived -> handleEventInviteReceived(event)
        is EventJoinUrlUpdated -> handleEventJoinUrlUpdated(event)
        is EventAcceptReceived -> handleEventAcceptReceived(event)
        is EventStartConference -> handleEventStartConference(event)
        is EventOnRemoveFromHold -> handleEventOnRemoveFromHold(event)
        is EventLinkedChatToConf -> handleEventLinkedChatToConf(event)
        is EventConferenceCreated -> handleEventConferenceCreated(event)
        is EventConferenceDeleted -> handleEventConferenceDeleted(event)
        is EventUpdateLanguagesList -> handleEventUpdateLanguagesList(event)
        is EventOnRequestInviteSent -> handleEventOnRequestInviteSent(event)
        is EventConferenceJoinResult -> handleEventConferenceJoinResult(event)
        is EventP2PHoldStatusChanged -> handleEventP2PHoldStatusChanged(event)
        is EventWaitingRoomParticipantsChanged -> handleEventWaitingRoomParticipantsChanged(event)
        is EventConferenceTopicUpdated -> handleEventConferenceTopicUpdated(event)
        is EventConferenceDeletedWithCause -> handleEventConferenceDeletedWithCause(event)
        is EventUpdateCMRFlags -> handleEventUpdateCMRFlags(event)
        is EventDisableRemarkByServer -> handleEventDisableRemarkByServer(event)
        is EventRejectReceived -> handleEventRejectReceived(event)
        is EventUpdateConferenceWRState -> handleEventUpdateConferenceWRState(event)
        is EventExpandToGroup -> handleEventExpandToGroup(event)
        else -> {}
    }

    /**
     * Has three outcomes: a failed creation drops the session with that id and shows the result; a
     * P2P-to-conference expansion replaces the session; otherwise the id is attached to the active
     * session unless a pending invite owns it.
     */
    private fun handleEventConferenceCreated(event: EventConferenceCreated) {
        if (event.Result != JniConferenceCreatedResult.Values.CONFERENCE_CREATED_OK) {
            storage.removeSession(event.ConferenceId)
            util.guiHelper.showConferenceCreatedResult(event.Result)
            return
        }

        // The expansion flag is cleared before the new session is stored, so the next
        // ConferenceCreated takes the normal path; only direction, start time, device policy and
        // auto-accept are copied from the old session.
        if (util.p2pToConference) {
            val oldSession = activeSession.value

            util.p2pToConference = false
            currentInvite = null
            storage.replaceSessionInfo(Session(
                sessionID = event.ConferenceId,
                direction = oldSession?.direction,
                startSessionTime = oldSession?.startSessionTime,
                sessionType = SessionType.Conference,
                devicePolicyType = oldSession?.devicePolicyType,
                autoInviteAccept = oldSession?.autoInviteAccept
            ))
            VCEngine.appInfo().guiHelper.overlayViewManager.redirectToCallActivity(false)
            return
        }

        //check if activeSession is active
        if (activeSession.value != null) {
            //set session id unless the conference belongs to an invite
            if (inviteList.value.none { Objects.equals(it.sessionID, event.ConferenceId) }) {
                // Reached only when a session exists and no invite carries this id; e.g. an
                // outgoing call still without id plus an invite for conference X: an event for X
                // is logged and skipped, any other id is stored on the active session.
                storage.updateSessionInfo(Session(
                    sessionID = event.ConferenceId
                ))
                return
            }
        }
        AppLogger.d(TAG, "ConferenceCreated ${event.ConferenceId}: not for active session, skip")
    }

    /**
     * Ends a conference: during an expansion only the invite is dropped; otherwise the active
     * session is hung up when it matches, the invite is dropped and the call is recorded unless a
     * prior deletion with cause already did so.
     */
    private fun handleEventConferenceDeleted(event: EventConferenceDeleted) {
        val matchesActiveSession = storage.compareByConferenceID(event.ConferenceId)
        val hasConfId = !event.ConferenceId.isNullOrEmpty()
        AppLogger.i(TAG, "handleEventConferenceDeleted: hasConfId=$hasConfId, matchesActiveSession=$matchesActiveSession, p2pToConference=${util.p2pToConference}, conferenceDeletedWithCause=$conferenceDeletedWithCause, callRejectedByTimeout=${callRejectedByTimeout.get()}")

        // Deletion of the old P2P conference during an expansion must not hang up or record the
        // call, as the session continues as a conference.
        if (util.p2pToConference && storage.compareByConferenceID(event.ConferenceId)) {
            storage.removeInviteBySessionID(event.ConferenceId)
            conferenceDeletedWithCause = false
            return
        }

        // The right side is also true when there is no active session at all, so
        // hangupCurrentSession runs then too.
        if (storage.compareByConferenceID(event.ConferenceId) || storage.activeSession.value?.sessionID == null) {
            hangupCurrentSession()
        }
        storage.removeInviteBySessionID(event.ConferenceId)

        if (!conferenceDeletedWithCause) {
            // Проверяем, был ли вызов отклонён по таймауту
            val cause = if (callRejectedByTimeout.getAndSet(false)) {
                TerminationCause.BY_EXPIR
            } else {
                TerminationCause.BY_REJECT
            }
            AppLogger.i(TAG, "handleEventConferenceDeleted: invoking addCall(cause=$cause)")
            addCall(cause)
        } else {
            AppLogger.i(TAG, "handleEventConferenceDeleted: SKIPPED addCall because conferenceDeletedWithCause is true")
        }
        // Both flags are cleared after every non-expansion deletion so they cannot carry over to
        // the next call.
        conferenceDeletedWithCause = false
        callRejectedByTimeout.set(false)
    }

    /**
     * A null payload means the held call ended and its entry with the matching uniqueId is
     * dropped; a payload means the engine brought it back, handled by restoreSession.
     */
    private fun handleEventOnRemoveFromHold(event: EventOnRemoveFromHold) {
        if (event.data == null) {
            holdList.value.firstOrNull { it.holdData?.uniqueId == event.id }.also {
                storage.removeHold(it)
            }
        } else {
            restoreSession(event.id)
        }
    }

    /**
     * On failure the cause is reported first and the session removed after; on success storage
     * takes the join data and EventConferenceJoined is posted for other listeners.
     */
    private fun handleEventConferenceJoinResult(event: EventConferenceJoinResult) {
        if (event.JoinResult != RejectCause.JOIN_OK) {
            handleRejectCause(event.JoinResult, event.ConferenceId)

            // The toasts from handleRejectCause are posted to a handler and run later, so they do
            // not depend on the session still existing.
            storage.removeSession(event.ConferenceId)
        } else {
            storage.updateSessionInfo(event)
            EventBus.getDefault().post(EventConferenceJoined(event.ConferenceId, event.ConferenceName, event.JoinResult))
        }
    }

    /**
     * Hangs up any active session first, then starts a fresh outgoing Conference session tied to
     * the requested peer in state Created.
     */
    private fun handleEventOnRequestInviteSent(event: EventOnRequestInviteSent) {
        if (storage.isSessionActive) {
            hangupCurrentSession()
        }

        storage.setState(SessionState.Created)
        storage.updateSessionInfo(Session(
            sessionType = SessionType.Conference,
            direction = SessionDirection.OutComing,
            interlocutor = util.contactsManager.GetContact(event.peerId),
            peerID = event.peerId
        ))
    }

    /**
     * Rejects for peers other than the active session's peer are ignored; handleRejectCause
     * receives the peer id in its confId parameter here.
     */
    private fun handleEventRejectReceived(event: EventRejectReceived) {
        if (Objects.equals(activeSession.value?.peerID, event.PeerId)) {
            handleRejectCause(event.Result, event.PeerId)

            hangupCurrentSession()
        }
    }

    /**
     * The start time is set only once, so a session already carrying one keeps it and its duration
     * counts from the first start.
     */
    private fun handleEventStartConference(event: EventStartConference) {
        if (activeSession.value?.startSessionTime == null) {
            storage.updateSessionInfo(Session(
                startSessionTime = System.currentTimeMillis()
            ))
        }

        storage.setState(SessionState.Active)
    }

    private fun handleEventOnVadChanged(event: EventOnVadChanged) {
        // Passes a Session with only vadStatus given, the same partial-update pattern the other
        // handlers use.
        storage.updateSessionInfo(Session(vadStatus = event.vadEnable))
    }

    /**
     * Not filtered by session; any ringing event moves the shared state.
     */
    private fun handleEventUpdateRinging(event: EventUpdateRinging) {
        storage.setState(SessionState.Ringing)
    }

    private fun handleEventInviteReceived(event: EventInviteReceived) {
        handleInvite(event)
    }

    private fun handleEventAcceptReceived(event: EventAcceptReceived) {
        // Sets Connection; EventStartConference later sets Active.
        storage.setState(SessionState.Connection)
    }

    private fun handleEventLinkedChatToConf(event: EventLinkedChatToConf) {
        // Links the chat only when the event's conference is the active one.
        if (Objects.equals(storage.activeSession.value?.sessionID, event.ConfId)) {
            updateSessionInfo(Session(chatId = event.ChatId))
        }
    }

    private fun handleEventJoinUrlUpdated(event: EventJoinUrlUpdated) {
        // Not filtered by conference id.
        storage.updateSessionInfo(Session(connectionURL = event.URL))
    }

    private fun handleEventUpdateLanguagesList(event: EventUpdateLanguagesList) {
        // Copied into a List because Session keeps translations as a list.
        storage.updateSessionInfo(Session(
            translationList = event.Languages.toList()
        ))
    }

    /**
     * Only in P2P mode: each instance whose id, as returned by util.jniManager.RemoveInstance,
     * equals the interlocutor's id sets the hold status; with several matches the last one wins.
     */
    private fun handleEventP2PHoldStatusChanged(event: EventP2PHoldStatusChanged) {
        if (SessionInfo.isP2P()) {
            activeSession.value?.interlocutor?.GetId()?.let { activeIID ->
                event.list.forEach { instanceInfo ->
                    if (activeIID == util.jniManager.RemoveInstance(instanceInfo.GetId())) {
                        updateSessionInfo(Session(
                            interlocutorHoldStatus = instanceInfo.IsOnHold()
                        ))
                    }
                }
            }
        }
    }

    private fun handleEventWaitingRoomParticipantsChanged(event: EventWaitingRoomParticipantsChanged) {
        // Looks for this user's own entry by MyProfile.getMyId(); when absent, the stored
        // waiting-room status is left unchanged.
        val currentWrInstance =
            event.Instances.firstOrNull {
                it.GetId() == MyProfile.getMyId()
            }

        currentWrInstance?.apply {
            updateSessionInfo(Session(
                myWaitingRoomStatus = this.InWaitingRoom()
            ))
        }
    }

    private fun handleEventConferenceTopicUpdated(event: EventConferenceTopicUpdated) {
        storage.updateSessionInfo(Session(
            topic = event.newTopic
        ))
    }

    /**
     * A transfer, or any deletion while an expansion is running, that matches the active
     * conference is not recorded; otherwise the call is recorded with the event's cause, the flag
     * is raised and the invite dropped.
     */
    private fun handleEventConferenceDeletedWithCause(event: EventConferenceDeletedWithCause) {
        val cause = TerminationCause.FromInt(event.cause)
        val matchesActiveSession = storage.compareByConferenceID(event.ConferenceId)
        AppLogger.i(TAG, "handleEventConferenceDeletedWithCause: rawCause=${event.cause}, parsedCause=$cause, matchesActiveSession=$matchesActiveSession, p2pToConference=${util.p2pToConference}")
        // Trace: cause BY_TRANSFER and the active conference id → p2pToConference becomes true and
        // the method returns, so the following EventConferenceDeleted takes its early expansion
        // branch. An expansion whose id does not match falls through and is recorded.
        if (cause == TerminationCause.BY_TRANSFER || util.p2pToConference) {
            if (storage.compareByConferenceID(event.ConferenceId)) {
                if (!util.p2pToConference) {
                    util.p2pToConference = true
                }
                AppLogger.i(TAG, "handleEventConferenceDeletedWithCause: SKIPPED addCall because of expand to group")
                return
            }
        }

        AppLogger.i(TAG, "handleEventConferenceDeletedWithCause: invoking addCall(cause=$cause)")
        addCall(TerminationCause.FromInt(event.cause))
        // Raised after recording so the plain EventConferenceDeleted that follows skips addCall.
        conferenceDeletedWithCause = true
        storage.removeInviteBySessionID(event.ConferenceId)
    }

    private fun handleEventUpdateCMRFlags(event: EventUpdateCMRFlags) {
        // Member rights are taken only for the active conference.
        if (Objects.equals(activeSession.value?.sessionID, event.ConfId)) {
            updateSessionInfo(Session(memberRights = event.Flags))
        }
    }

    private fun handleEventDisableRemarkByServer(event: EventDisableRemarkByServer) {
        // The server flag is inverted: state true → isRemarkDisabled false, state false → true.
        updateSessionInfo(Session(isRemarkDisabled = !event.state))
    }

    private fun handleEventUpdateConferenceWRState(event: EventUpdateConferenceWRState) {
        // Waiting-room support is stored only for the active conference.
        if (Objects.equals(activeSession.value?.sessionID, event.ConferenceId)) {
            updateSessionInfo(Session(waitingRoomSupport = event.State))
        }
    }

    private fun handleEventExpandToGroup(event: EventExpandToGroup) {
        // Without an active session the event is ignored; the flag is later consumed by the
        // conference created and deleted handlers.
        if (activeSession.value != null) {
            util.p2pToConference = true
        }
    }

    //endregion

    fun updateSessionInfo(session: Session) = storage.updateSessionInfo(session)

    /**
     * Password causes post EventConferencePasswordRequired with confId; every other cause only
     * shows a toast through App.getHandler(), and any cause not listed, including future ones,
     * shows conference_not_found.
     */
    private fun handleRejectCause(cause: RejectCause, confId: String) {
        when (cause) {
            RejectCause.CONFERENCE_PASSWORD_REQUIRED,
            RejectCause.REJECTED_BY_WRONG_PASSWORD -> {
                EventBus.getDefault().post(EventConferencePasswordRequired(confId, cause))
            }

            RejectCause.INVALID_CONFERENCE -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.conf_create_invalid_conf_id)
                }
            }

            RejectCause.CONFERENCE_IS_BUSY -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.error_5)
                }
            }

            RejectCause.REJECTED_BY_TIMEOUT -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.msg_call_reject_cause_1)
                }
            }

            RejectCause.REJECTED_BY_PARTICIPANT -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.msg_call_reject_cause_0)
                }
            }

            RejectCause.PARTICIPANT_NOT_AVAILABLE_NOW -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.msg_call_reject_cause_3)
                }
            }

            RejectCause.PARTICIPANT_IS_BUSY -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.msg_peer_is_busy)
                }
            }

            RejectCause.REJECTED_BY_ACCESS_DENIED -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.msg_call_reject_cause_2)
                }
            }

            RejectCause.VSS_CONF_MCU_MODE -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.conference_mcu_mode_error)
                }
            }

            RejectCause.VSS_CONF_NO_MONEY,
            RejectCause.REACH_MONEY_LIMIT -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.conf_create_no_money)
                }
            }

            RejectCause.VSS_CONF_MAX_PART_NUMBER -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.participants_limit_reached)
                }
            }

            RejectCause.VSS_CONF_NOT_STARTED -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.conference_not_active)
                }
            }

            else -> {
                App.getHandler().post {
                    AlertGenerator.showToast(R.string.conference_not_found)
                }
            }
        }
    }

    /**
     * Strips everything from the first '/' onward, e.g. "abc/1" → "abc"; an id without '/' is used
     * whole. Blocked when in the ban list, or when unknown callers are blocked and the id is not
     * in the address book; the ban list is checked first.
     */
    private fun blockSession(peerId: String): Boolean {
        // ban list and address book are checked without the instance part
        val cutId = peerId.substringBefore("/")

        return util.jniManager.IsInBanListWithLog(cutId) ||
                (util.preferences.isBlockUnknownSourceCall &&
                        !util.contactsManager.IsInAB(cutId))
    }

    /**
     * Filters the invite, stores it, makes it current only when nothing is active and the state is
     * IDLE, and may schedule an auto-accept.
     */
    private fun handleInvite(event: EventInviteReceived) {
        if (blockSession(event.PeerId)) {
            util.jniManager.RejectPeer(
                event.PeerId,
                event.ConfUniqueID,
                RejectCause.REJECTED_BY_ACCESS_DENIED
            )
            return
        }

        // With server hold support a second invite during an active session is queued instead of
        // rejected as busy.
        if (activeSession.value != null && !SessionInfo.isServerSupportHold()) {
            util.jniManager.RejectPeer(
                event.PeerId,
                event.ConfUniqueID,
                RejectCause.PARTICIPANT_IS_BUSY
            )
            return
        }

        // Types other than the four listed are logged and ignored without storing an invite.
        val sessionType = when (event.ConferenceType) {
            JniConferenceType.CT_MULTISTREAM,
            JniConferenceType.CT_INTERCOM -> SessionType.Conference

            JniConferenceType.CT_PRIVATE,
            JniConferenceType.CT_PRIVATE_DIRECTLY -> SessionType.P2P

            else -> {
                AppLogger.e(TAG, "Unsupported conference type: cancel connection" + event.ConferenceType)
                return
            }
        }
        // P2P invites show the caller's display name, conference invites the topic looked up by
        // conference name.
        val name = when (sessionType) {
            SessionType.P2P -> event.DisplayName
            SessionType.Conference -> FSM.GetConferenceTopicById(
                event.ConferenceName
            )
        }

        // requireNonNull throws NullPointerException for a null conference name, peer or unique
        // id, before anything is stored.
        val invite = InviteData(
            sessionID = Objects.requireNonNull(event.ConferenceName),
            sessionType = sessionType,
            peerID = Objects.requireNonNull(event.PeerId),
            devicePolicy = DevicePolicy.getPolicy(event.StartWithAudioOnly),
            displayName = name,
            inviteID = Objects.requireNonNull(event.ConfUniqueID),
        )

        storage.addInvite(invite)

        // An invite arriving while a session is active or the state is not IDLE stays only in the
        // invite list.
        if (!storage.isSessionActive && storage.sessionState.value is SessionState.IDLE) {
            currentInvite = invite

            storage.setState(SessionState.Invited(invite.peerID))

            if (PreferencesManager.getInstance().isAutoReplyCall) {
                autoAcceptJob?.cancel()

                // After the delay the invite must still be stored and the state still Invited,
                // since the user may have answered meanwhile; acceptInvite also cancels this job.
                autoAcceptJob = controllerScope.launch {
                    delay(AUTO_ACCEPT_DELAY.milliseconds)
                    if (!isActive) return@launch
                    val isInviteExist = storage.getInvite(invite.peerID) != null
                    val isStatusInvite = storage.sessionState.value is SessionState.Invited

                    if (isInviteExist && isStatusInvite) {
                        acceptInvite(invite.peerID)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no hold has this uniqueId; otherwise the cached Session becomes active
     * again, the hold entry is removed and the state becomes Active.
     */
    private fun restoreSession(id: Int) {
        val holdData = holdList.value.firstOrNull {
            it.holdData?.uniqueId == id
        } ?: return

        val restoredSession = holdData.sessionCache

        storage.updateSessionInfo(restoredSession)
        storage.removeHold(id)

        storage.setState(SessionState.Active)
    }

    //region Public api

    /**
     * Accepts the invite from [peerId], hanging up an active session with another peer first.
     */
    fun acceptInvite(peerId: String?) {
        // Cancelled first so a pending auto-accept cannot fire a second accept.
        autoAcceptJob?.cancel(); autoAcceptJob = null

        // Null or empty ids are rejected before the invite lookup.
        if (peerId == null || peerId.isEmpty()) {
            Log.e(TAG, "Try accept empty peerID invite: exit")
            return
        }

        val invite = storage.getInvite(peerId) ?: run {
            Log.e(TAG, "No invite found for peerId: $peerId")
            return
        }

        currentInvite = invite

        // A different active peer is hung up; the same peer means the invite belongs to the
        // current session, which is kept.
        if (storage.isSessionActive) {
            if (!storage.compareByPeerID(peerId)) {
                util.jniManager.Hangup(false)
            }
        }

        // The engine accepts first, then the invite is removed and the active session replaced by
        // an Incoming one built from it.
        util.jniManager.InviteAccept(invite.peerID, invite.sessionID)
        storage.removeInviteByPeerID(peerId)

        storage.replaceSession(Session(
            sessionID = invite.sessionID,
            direction = SessionDirection.Incoming,
            peerID = invite.peerID,
            sessionType = invite.sessionType,
            devicePolicyType = invite.devicePolicy,
            interlocutor = util.contactsManager.GetContact(peerId),
        ))
    }

    /**
     * Puts the active session on hold, starts a P2P call and waits up to 5 s for its conference id.
     */
    suspend fun createP2PCall(interlocutor: ContactInfo?, policy: DevicePolicy?) {
        // A null interlocutor returns before anything is held or called.
        interlocutor ?: return

        if (storage.isSessionActive) putOnHold()

        val peerID = interlocutor.GetId()
        val withAudio = policy == DevicePolicy.Audio

        val response = withTimeoutOrNull(5000) {
            // The listener is registered before MakeCallP2P so a fast reply cannot be missed; it
            // takes the first EventConferenceCreated posted afterwards, whatever its id, and
            // unregisters itself.
            suspendCancellableCoroutine<EventConferenceCreated> { cont ->
                val listener = object {
                    @Subscribe
                    fun onEvent(e: Any) {
                        if (e !is EventConferenceCreated) return

                        EventBus.getDefault().unregister(this)
                        cont.resume(e)
                    }
                }
                EventBus.getDefault().register(listener)

                util.jniManager.MakeCallP2P(peerID, withAudio)

                // On timeout or cancellation the listener is unregistered here instead.
                cont.invokeOnCancellation {
                    EventBus.getDefault().unregister(listener)
                }
            }
        }

        // After a 5 s timeout response is null and the session is stored without id;
        // handleEventConferenceCreated fills it in later through its active-session branch.
        val session = Session(
            sessionID = response?.ConferenceId,
            direction = SessionDirection.OutComing,
            peerID = peerID,
            sessionType = SessionType.P2P,
            devicePolicyType = DevicePolicy.getPolicy(withAudio),
            interlocutor = interlocutor
        )

        storage.updateSessionInfo(session)

        storage.setState(SessionState.Created)

        // The peer is invited only after the session and Created state are stored.
        util.jniManager.InvitePeer(peerID, withAudio)
    }

    suspend fun createFastConference(data: CreateConferenceData) {
        // Any active session is held first, waiting up to 5 s for confirmation.
        if (storage.isSessionActive) putOnHold()

        val res = util.jniManager.MakeConferenceRoom(
            data.conferenceType.toInt(),
            data.accessType == AccessType.Public,
            data.participantList.toTypedArray(),
            data.conferenceTopic,
            data.password,
            data.isAudioConference,
            data.muteMic,
            data.muteCam,
            data.waitingRoomEnabled,
            data.autoselectorEnabled,
            data.podiumCount,
            data.chatID
        )

        // A false result is reported as access denied and no session is stored.
        if (!res) {
            util.guiHelper.showConferenceCreatedResult(JniConferenceCreatedResult.Values.VSTRCL_CONF_ACCDEN)
        } else {
            // Stored without id; EventConferenceCreated later sets it through the active-session
            // branch.
            val session = Session(
                direction = SessionDirection.OutComing,
                autoInviteAccept = data.autoAccept,
                sessionType = SessionType.Conference,
                devicePolicyType = DevicePolicy.getPolicy(data.isAudioConference)
            )

            storage.updateSessionInfo(session)
            storage.setState(SessionState.Created)
        }
    }

    fun changeWaitingState(state: Boolean) {
        //we need to send control message about waiting room enable state.
        val stateHaveNotChanged = activeSession.value?.waitingRoomSupport?.let {
            !it
        } ?: false

        updateSessionInfo(Session(
            waitingRoomSupport = stateHaveNotChanged
        ))

        SendStatesToJniHelper().sendActiveWaitingRoom(
            FSM.GetConferenceId(),
            activeSession.value?.waitingRoomSupport ?: false,
            state,
            WaitingRoomScope.ALL,
            UpdateConfTarget.Conference
        )
    }

    fun joinByConferenceId(confId: String?, password: String) {
        // Joining is refused unless the state is IDLE.
        if (sessionState.value != SessionState.IDLE) {
            AlertGenerator.showToast(R.string.cant_join_conference_now)
            return
        }

        // Strips the prefix via util.cutConfPrefix; an empty password means a plain join.
        val conferenceId = util.cutConfPrefix(confId)

        if (password.isEmpty()) {
            util.jniManager.JoinConference(conferenceId)
        } else {
            util.jniManager.JoinWithPassword(conferenceId, password)
        }
    }

    fun sentRequestToConference(contact: ContactInfo?) {
        // A null contact passes a null id; a false result shows an invalid-conference toast.
        if (!util.jniManager.InviteRequest(contact?.GetId())) {
            AlertGenerator.showToast(R.string.conf_create_invalid_conf)
        }
    }

    /**
     * If hold confirmation times out, acceptInvite still runs and may hang up an active session
     * with another peer.
     */
    suspend fun holdAndAccept(peerId: String?) {
        putOnHold()

        acceptInvite(peerId)
    }

    /**
     * Tells the engine first, then clears the active session in storage.
     */
    fun hangupCurrentSession() {
        util.jniManager.Hangup(false)
        storage.removeSession()
    }

    fun hangupCurrentSessionForAll() {
        // HangupStack(true) ends the call for everyone, then the session is cleared.
        util.jniManager.HangupStack(true)
        storage.removeSession()
    }

    fun hangupHoldSession(id: Int) {
        // Only the engine is told; storage keeps the hold entry until the engine reports the
        // change.
        util.jniManager.Hangup(id, false)
    }

    /**
     * Falls back to the active session's peer when peerId is null. With an invite for that peer it
     * is rejected by its inviteID and removed; otherwise the active session is hung up.
     */
    fun rejectInvite(peerId: String?, cause: RejectCause) {

        autoAcceptJob?.cancel(); autoAcceptJob = null

        val cut = peerId ?: activeSession.value?.peerID

        if (cut != null && storage.getInvite(cut) != null) {
            val invite = storage.getInvite(cut) ?: return
            util.jniManager.RejectPeer(invite.peerID, invite.inviteID, cause)
            storage.removeInvite(invite)
            return
        }

        hangupCurrentSession()
    }

    /**
     * Holds the current session first, then asks the engine to resume the held one; the local
     * restore happens in restoreSession when EventOnRemoveFromHold with data arrives.
     */
    suspend fun restoreHoldSession(id: Int) {
        putOnHold()
        util.jniManager.RemoveFromHold(id)
    }

    /**
     * Stores the flag locally, then sends it to the engine.
     */
    fun setAutoEntry(state: Boolean) {
        updateSessionInfo(Session(
            autoInviteAccept = state
        ))
        SendStatesToJniHelper().sendConferenceStates(state)
    }

    /**
     * Returns at once without an active session. Waits up to 5 s for EventOnPutOnHold; on timeout
     * nothing changes locally and the session stays active.
     */
    suspend fun putOnHold() {
        //check if activeSession is active
        if (!storage.isSessionActive) return

        val putOnHoldEvent = withTimeoutOrNull(5000) {
            suspendCancellableCoroutine<EventOnPutOnHold> { cont ->
                val eventListener = object {
                    @Subscribe
                    fun onEvent(value: Any) {
                        if (value !is EventOnPutOnHold) return

                        EventBus.getDefault().unregister(this)
                        cont.resume(value)
                    }
                }
                EventBus.getDefault().register(eventListener)

                util.jniManager.PutOnHold()

                cont.invokeOnCancellation {
                    EventBus.getDefault().unregister(eventListener)
                }
            }
        }

        // On confirmation the active session, or an empty Session if it was cleared meanwhile, is
        // cached in HoldData with the event data and then removed as active.
        putOnHoldEvent?.also { event ->
            val activeSession = activeSession.value

            val holdData = HoldData(event.data, activeSession ?: Session())

            storage.addHold(holdData)
            storage.removeSession()
        }
    }

    /**
     * Reads the newest single entry from the engine's call history; null or empty results are
     * logged and nothing is posted.
     */
    private fun addCall(cause: TerminationCause) {

        AppLogger.i(TAG, "addCall: started, cause=$cause, hasActiveSession=${activeSession.value != null}, sessionType=${activeSession.value?.sessionType}")

        val newCall = util.jniManager.LastCallsGetList(
            RecentContactsManager.READ_TYPE_ALL, 1
        )

        if (newCall == null || newCall.isEmpty()) {
            AppLogger.e(TAG, "addCall: FAILED to get call from JNI! LastCallsGetList returned ${if (newCall == null) "null" else "empty array"}. Call record NOT added!")
            return
        }

        val callInfoJni = newCall[0]
        val hasTopic = !callInfoJni.m_conferenceName.isNullOrEmpty()

        AppLogger.i(TAG, "addCall: retrieved newCall from JNI: direction=${callInfoJni.direction}, isP2P=${callInfoJni.isP2P}, hasTopic=$hasTopic")

        // Only this direction value can raise a missed-call notification, and only when the cause
        // is not reject, another accept or hangup for all.
        if (callInfoJni.direction == 2) {
            if (cause != TerminationCause.BY_REJECT &&
                cause != TerminationCause.BY_ANOTHER_ACCEPT && cause != TerminationCause.BY_HANGUP_FOR_ALL
            ) {
                AppLogger.i(TAG, "addCall: trigger missed call notification")
                VCEngine.getManagers().getData().getNotificationHandler().handleCallMissedNotification(
                    createMissedCallData(
                        callInfoJni.peerId,
                        callInfoJni.idFull,
                        callInfoJni.m_conferenceName,
                        callInfoJni.isP2P
                    )
                )
            }
        }

        AppLogger.i(TAG, "addCall: posting EventCallAdded, cause=$cause")
        // Posted whenever a history entry was found, whether or not a notification was raised.
        EventBus.getDefault().post(EventCallAdded(callInfoJni, cause))
    }

    /**
     * Java-style getters returning the same flows as the properties above.
     */
    fun getSessionState(): StateFlow<SessionState> {
        return sessionState
    }

    // Getters
    fun getActiveSession(): StateFlow<Session?> = activeSession


    fun getInviteList(): StateFlow<Set<InviteData>> {
        return inviteList
    }

    fun getHoldList(): StateFlow<Set<HoldData>> {
        return holdList
    }

    /**
     * Reads the stored invite for this peer, null when none.
     */
    fun getInvite(peerID: String): InviteData? = storage.getInvite(peerID)

    /**
     * Mark that the current call was rejected by timeout.
     * When EventConferenceDeleted arrives, addCall records the call with BY_EXPIR.
     */
    fun markCallRejectedByTimeout() {
        // Must be called before EventConferenceDeleted arrives; that handler consumes and clears
        // the mark once.
        callRejectedByTimeout.set(true)
    }

    /**
     * Synchronize local session state with JNI layer using SessionSnapshot:
     *
     * 1. Active session — via SessionSnapshot matched by confId, or the outgoing snapshot when no confId is set.
     * 2. Hold sessions — via SessionSnapshot matched by uniqueId.
     * 3. Pending invites — via SessionSnapshot matched by confId (sessionID).
     */
    fun syncWithSnapshots() {
        // Snapshots override stored fields; when no snapshot matches, the active session and
        // invites stay as they are.
        val jniManager = util.jniManager
        val activeSession = activeSession.value

        // 1. Sync active session
        if (activeSession != null) {
            val confId = activeSession.sessionID
            val snapshot = if (confId != null) {
                val snap = jniManager.GetConferenceSnapshotByConfId(confId)
                // The snapshot is used only when its confId equals the session's, guarding against
                // a snapshot for another conference.
                snap?.takeIf { it.identity.confId == confId }
            } else {
                // Outgoing call — no confId assigned yet
                jniManager.GetConferenceSnapshot()?.takeIf { it.lifecycle.outgoing }
            }

            if (snapshot != null) {
                storage.replaceSessionInfo(activeSession.withSnapshot(snapshot))
            }
        }

        // 2. Sync hold sessions via SessionSnapshot
        val currentHolds = holdList.value
        if (currentHolds.isNotEmpty()) {
            // LinkedHashSet keeps the holds' original order. Trace: hold A with snapshot, B with
            // holdData but none, C without holdData → {A updated, C}.
            val updatedHolds = LinkedHashSet<HoldData>()
            for (hold in currentHolds) {
                val holdData = hold.holdData
                if (holdData != null) {
                    val uniqueId = holdData.uniqueId
                    val holdSnapshot = jniManager.GetConferenceSnapshotByUniqId(uniqueId)

                    if (holdSnapshot != null) {
                        updatedHolds.add(hold.withSnapshot(holdSnapshot))
                    }
                    // SessionSnapshot == null → hold is dead, drop it during sync
                } else {
                    updatedHolds.add(hold)
                }
            }

            // Called only when holds existed, so an empty hold list is never rewritten.
            storage.replaceHolds(updatedHolds)
        }

        // 3. Sync pending invites via SessionSnapshot
        val currentInvites = inviteList.value
        if (currentInvites.isNotEmpty()) {
            val updatedInvites = LinkedHashSet<InviteData>()

            for (invite in currentInvites) {
                val confId = invite.sessionID

                val inviteSnapshot = jniManager.GetConferenceSnapshotByConfId(confId)
                val updatedInvite = inviteSnapshot?.let { invite.withSnapshot(it) }

                // Invites are never dropped here; one without a snapshot is kept unchanged.
                updatedInvites.add(updatedInvite ?: invite)
            }

            storage.replaceInvites(updatedInvites)
        }
    }
}
