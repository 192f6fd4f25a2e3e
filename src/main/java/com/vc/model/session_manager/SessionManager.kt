/*
 * Serializes the app's call and session commands and the engine's events onto one single-thread
 * queue, and forwards them to SessionController, whose flows it re-exposes. It also derives the
 * older screens' CallState and conference answers from that session state. `execute` only
 * enqueues; nothing runs until `startManager` launches the consumer loop and the snapshot-sync
 * loop, and (on the IO command scope) the invite and outgoing-call auto-reject timers.
 * `stopManager` cancels those scopes, and a later `startManager` rebuilds them, picking up any
 * blocks still waiting in the channel.
 */
package com.vc.model.session_manager

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.CallState
import com.vc.data.enums.CameraPreviewState
import com.vc.data.enums.ChatState
import com.vc.data.enums.ConferenceEntranceType
import com.vc.data.enums.ConferenceType
import com.vc.data.enums.JniConferenceType
import com.vc.data.enums.RejectCause
import com.vc.data.enums.UserGridType
import com.vc.data.gui.GridLayoutParams
import com.vc.jnilib.FSM
import com.vc.model.Participant
import com.vc.utils.LibUtils
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.interfaces.IManagers
import com.vc.model.session_manager.instances.InviteData
import com.vc.model.session_manager.instances.Session
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object SessionManager : IManagers {
    private const val TAG = "SessionManager"
    private val controller = SessionController
    private val util = SessionManagerUtil
    /**
     * After each `syncWithSnapshots` the loop waits this many milliseconds; ticks sent meanwhile
     * collapse into one in the conflated channel, so a burst of events causes at most one further
     * sync per window.
     */
    private const val SNAPSHOT_SYNC_WINDOW = 50L

    // Commands are run one after another on a single thread
    private val queue = Channel<suspend () -> Unit>(Channel.UNLIMITED)
    private val queueExecutor = Executors.newSingleThreadExecutor()
    /**
     * The executor outlives the scope: each `startManager` cancels this scope and builds a new one
     * on the same thread.
     */
    private var queueScope = CoroutineScope(queueExecutor.asCoroutineDispatcher() + SupervisorJob())

    internal val snapshotSyncTicks = Channel<Unit>(Channel.CONFLATED)
    /**
     * Each event is queued like a user command, so it is handled in order with them, and a sync
     * tick follows every handled event.
     */
    private val eventListener = SessionManagerEventListener { event ->
        execute {
            controller.handleEvent(event)
            snapshotSyncTicks.trySend(Unit)
        }
    }

    /**
     * The explicit JvmName keeps these property getters from clashing on the JVM with the
     * functions `getActiveSession()`, `getSessionState()`, `getInviteList()` and `getHoldList()`
     * declared below.
     */
    @get:JvmName("activeSessionFlow") val activeSession = controller.activeSession
    @get:JvmName("sessionStateFlow") val sessionState = controller.sessionState
    @get:JvmName("inviteListFlow") val inviteList = controller.inviteList
    @get:JvmName("holdListFlow") val holdList = controller.holdList
    /**
     * One timeout job per peer ID, started and cancelled from the command scope's invite
     * collector.
     */
    private val incomingAutoRejectTimers = mutableMapOf<String, Job>()
    private var outcomingAutoRejectTimer: Job? = null
    /** The selfview's size as the call screen last applied it. */
    var rect: android.graphics.Rect? = null

    /*
     * The conference-manager calls of the older screens, answered from the session state above.
     * The call screens' own view state (grid, chat panel, camera preview) is kept here as it was.
     */
    /** A call screen shown before the engine has a session (a push-started call), set by that screen. */
    private var fakeCallState: CallState? = null
    /** The type chosen on the conference settings screen; a running conference reports its own. */
    private var chosenConferenceType = ConferenceType.UNKNOWN
    private var conferenceTopic = ""
    var entranceType = ConferenceEntranceType.BY_CONFERENCE_ID
    var isShowAddUserList = false
    var isShowUserGrid = false
    var showUserGridType = UserGridType.NONE
    var userGridParams: GridLayoutParams? = null
    var isMinimizeUserGridAvailable = false
    var chatState = ChatState.IDLE
    var conferenceOwnerPodiumState = false
    var cameraPreviewState = CameraPreviewState.DEFAULT

    /**
     * A fake state set by the screen wins over the session. Otherwise, for example, an outgoing
     * session in Ringing gives PLACE_CALL, while an accepted incoming one in Created gives
     * CONNECTION.
     */
    fun getCallState(): CallState = fakeCallState ?: when (sessionState.value) {
        is SessionState.Invited -> CallState.RECEIVE_CALL
        // An accepted invite also passes through Created; only an outgoing call is being placed.
        SessionState.Created, SessionState.Ringing ->
            if (activeSession.value?.direction == SessionDirection.OutComing) CallState.PLACE_CALL else CallState.CONNECTION
        SessionState.Connection -> CallState.CONNECTION
        SessionState.Active -> CallState.CONFERENCE
        else -> CallState.IDLE
    }

    /** Only the fake states are the screen's own; any other value clears them, the rest follows the session. */
    fun setCallState(state: CallState) {
        // For example, PLACE_CALL_FAKE is stored, while CONFERENCE stores null so the session
        // decides again.
        fakeCallState = state.takeIf { it == CallState.PLACE_CALL_FAKE || it == CallState.RECEIVE_CALL_FAKE }
    }

    fun isIdle() = getCallState() == CallState.IDLE
    fun isConference() = getCallState() == CallState.CONFERENCE
    /**
     * The fake states do not count as calling.
     */
    fun isCalling() = getCallState().let { it == CallState.PLACE_CALL || it == CallState.RECEIVE_CALL }
    fun isReceiveCall() = getCallState() == CallState.RECEIVE_CALL
    fun isPlaceCall() = getCallState() == CallState.PLACE_CALL
    fun isReceiveFakeCall() = getCallState() == CallState.RECEIVE_CALL_FAKE
    fun isPlaceFakeCall() = getCallState() == CallState.PLACE_CALL_FAKE
    fun isP2PCall() = activeSession.value?.sessionType == SessionType.P2P
    /**
     * Also true when there is no active session, since null is not P2P.
     */
    fun isGroupCall() = !isP2PCall()
    fun isPublicConference() = activeSession.value?.accessType == AccessType.Public
    fun isAutoselector() = activeSession.value?.vadStatus == true
    fun startWithAudioOnly() = isP2PCall() && activeSession.value?.devicePolicyType == DevicePolicy.Audio
    fun getInterlocutorId() = activeSession.value?.peerID ?: ""
    /**
     * Falls back to the peer ID, which is an empty string when no session is active.
     */
    fun getInterlocutorName(): String = activeSession.value?.interlocutor?.GetDisplayName() ?: getInterlocutorId()

    fun forceSetIsP2P(isP2P: Boolean) {
        // The Session passed here is built with only sessionType given; its other fields keep
        // Session's defaults.
        controller.updateSessionInfo(Session(sessionType = if (isP2P) SessionType.P2P else SessionType.Conference))
    }

    /**
     * Prefers the peer of the Invited state, else the controller's current invite; the peer may be
     * null when neither exists.
     */
    fun acceptCall() = acceptInvite((sessionState.value as? SessionState.Invited)?.peerID ?: controller.currentInvite?.peerID)

    /** Rejects a pending invite, or hangs up the session (for everyone when allTerminate). */
    fun finishCall(allTerminate: Boolean, isMissedCall: Boolean) {
        // Cleared first so the screen follows the session again whatever branch runs.
        fakeCallState = null
        val state = sessionState.value
        when {
            state is SessionState.Invited -> rejectInvite(state.peerID)
            // In IDLE there is nothing to reject or hang up.
            state == SessionState.IDLE -> Unit
            allTerminate -> hangupCurrentSessionForAll()
            else -> hangupCurrentSession()
        }
    }

    /** The delayed call is the outgoing call's no-answer hangup. */
    fun cancelDelayedCallRunnable() = cancelOutcomingAutoRejectTimer()

    fun getCurrentJniConferenceType(): ConferenceType =
        JniConferenceType.simplifyJniConferenceType(JniConferenceType.getCurrentType())

    /**
     * While idle this is the type picked on the settings screen; otherwise it is the engine's
     * simplified current type.
     */
    fun getCurrentConferenceType(): ConferenceType = if (isIdle()) chosenConferenceType else getCurrentJniConferenceType()

    fun setCurrentConferenceType(type: ConferenceType) {
        chosenConferenceType = type
    }

    fun isConferenceOwner(): Boolean {
        val owner = FSM.GetConferenceOwner()
        // False outside a conference or when the engine reports no owner; the owner is compared
        // with the real ID, not `getMyId`.
        return isConference() && owner != null && owner == MyProfile.getMyRealId()
    }

    /**
     * The stored topic is used only when no session is active or its topic is null.
     */
    fun getConferenceTopic(): String = activeSession.value?.topic ?: conferenceTopic

    fun setConferenceTopic(topic: String) {
        conferenceTopic = topic
    }

    /** The conference's topic, else a dated title naming its owner. */
    fun getGroupChatName(): String {
        // A session topic counts only while in a conference; otherwise the dated title is built.
        val topic = if (isConference()) activeSession.value?.topic else null
        if (!topic.isNullOrEmpty()) return topic
        val date = DateTimeHelper.getDateTimeInPreferredFormat()
        val owner = FSM.GetConferenceOwner()
        if (owner.isNullOrEmpty()) return util.appContext.getString(R.string.conference_val1, date)
        // Uses the contact's display name, or the raw owner ID when no contact is found.
        val name = util.contactsManager.GetContact(owner)?.GetDisplayName() ?: owner
        return util.appContext.getString(R.string.conference_from_val1_val2, name, date)
    }

    /** The user's own participant in the running conference (role, leader type, podium). */
    fun getCurrentParticipant(): Participant = LibUtils.getInstance().getParticipantInfo(MyProfile.getMyId())

    fun setShowUserGridState(show: Boolean) {
        isShowUserGrid = show
    }

    fun switchChatShowing(state: ChatState) {
        chatState = state
    }

    /** The address book is never shown inside a conference here. */
    fun showAbInConference(show: Boolean) {
    }
    override fun configureManager() {

    }

    fun createP2PCall(peerId: String?, isAudioCall: Boolean) {
        execute {
            val activePolicy = if (isAudioCall) DevicePolicy.Audio else DevicePolicy.Video
            // The lookup runs on the queue thread when the block executes, not when the call is
            // made.
            val contact = util.contactsManager.GetContact(peerId)
            controller.createP2PCall(contact, activePolicy)
        }
    }

    fun expandP2PtoConference(peersIdToInvite: List<String>) {
        execute {
            // The flag is raised on the queue thread before the expand request is sent.
            util.p2pToConference = true
            util.jniManager.ExpandToGroup(
                util.appContext.getString(R.string.conference), peersIdToInvite.toTypedArray()
            )
        }
    }

    /**
     * Runs at once on the caller's thread, not through the queue. It returns false when there is
     * no profile.
     */
    fun invitePeers(peers: Array<String>): Boolean {
        val info = MyProfile.GetInfo() ?: return false
        val myRealId = info.GetRealId()
        // Removes the user's own real ID and any duplicates, e.g. ["a","me","a"] becomes ["a"].
        val finalList = peers.filter { it != myRealId }.distinct().toTypedArray()

        return util.jniManager.InvitePeerIds(finalList, false)
    }

    fun hangupCurrentSession() {
        execute { controller.hangupCurrentSession() }
    }

    fun hangupCurrentSessionForAll() {
        execute { controller.hangupCurrentSessionForAll() }
    }

    fun createConference(createData: CreateConferenceData) {
        execute { controller.createFastConference(createData) }
    }

    fun joinByConferenceId(conferenceId: String?, password: String) {
        execute { controller.joinByConferenceId(conferenceId, password) }
    }

    fun changeWaitingState(boolean: Boolean) {
        execute { controller.changeWaitingState(boolean) }
    }

    fun sentRequestToConference(peerID: String) {
        execute {
            val contact = util.contactsManager.GetContact(peerID)
            controller.sentRequestToConference(contact)
        }
    }

    fun setAutoEntry(boolean: Boolean) {
        execute { controller.setAutoEntry(boolean) }
    }

    fun putOnHold() {
        execute { controller.putOnHold() }
    }

    /**
     * Read directly from the controller, so the answer does not yet reflect commands still waiting
     * in the queue.
     */
    fun getInvite(id: String): InviteData? = controller.getInvite(id)
    fun getCurrentInvite(): InviteData? = controller.currentInvite

    fun acceptInvite(peerId: String?) {
        execute { controller.acceptInvite(peerId) }
    }

    fun rejectInvite(peerId: String?, cause: RejectCause = RejectCause.REJECTED_BY_PARTICIPANT) {
        execute { controller.rejectInvite(peerId, cause) }
    }

    fun holdAndAccept(peerId: String?) {
        execute { controller.holdAndAccept(peerId) }
    }

    fun restoreSession(uniqID: Int) {
        execute { controller.restoreHoldSession(uniqID) }
    }

    fun hangupHoldSession(uniqID: Int) {
        execute { controller.hangupHoldSession(uniqID) }
    }

    fun getSessionState() = sessionState

    fun getActiveSession() = activeSession

    fun getInviteList() = inviteList

    fun getHoldList() = holdList

    fun <T> getFlow(param: SessionParam<T>): Flow<T?> {
        // Only changes of the extracted value are emitted, so other session updates do not reach
        // collectors of this parameter.
        return activeSession.map { param.extract(it) }.distinctUntilChanged()
    }

    fun <T> getLiveData(param: SessionParam<T>): LiveData<T?> {
        return getFlow(param).asLiveData()
    }

    internal fun execute(block: suspend () -> Unit) {
        // An UNLIMITED channel never refuses for lack of room; blocks pile up until the consumer
        // loop in `startManager` takes them.
        queue.trySend(block)
    }

    internal fun startIncomingAutoRejectTimer(peerID: String) {
        // A second invite from the same peer replaces the map entry and cancels the earlier job.
        incomingAutoRejectTimers.put(peerID, util.commandScope.launch {
            delay(util.INCOMING_CALL_TIMEOUT)
            Log.d(TAG, "Auto-rejecting incoming call from $peerID")
            // The timeout is marked before rejecting. Both controller calls run from the command
            // scope directly, not through the queue.
            controller.markCallRejectedByTimeout()
            controller.rejectInvite(
                peerId = peerID, cause = RejectCause.PARTICIPANT_NOT_AVAILABLE_NOW
            )
        })?.cancel()
    }

    /**
     * Does nothing when no timer exists for the peer.
     */
    internal fun cancelIncomingAutoRejectTimer(peerID: String) {
        incomingAutoRejectTimers.remove(peerID)?.cancel()
    }

    internal fun startOutcomingAutoRejectTimer() {
        outcomingAutoRejectTimer = util.commandScope.launch {
            delay(util.OUTCOMING_CALL_TIMEOUT)
            Log.d(TAG, "Auto-hanging up outcoming call")
            // The hangup goes through the queue, so it runs in order with other commands rather
            // than on the IO thread.
            execute { controller.hangupCurrentSession() }
        }
    }

    internal fun cancelOutcomingAutoRejectTimer() {
        outcomingAutoRejectTimer?.cancel()
        outcomingAutoRejectTimer = null
    }

    override fun startManager() {
        // Guarded because `startManager` may run again, and registering the same subscriber twice
        // is refused by EventBus.
        if (EventBus.getDefault().isRegistered(eventListener).not()) {
            EventBus.getDefault().register(eventListener)
        }
        // Cancelling stops the old loops but leaves the channel open, so blocks already queued are
        // taken by the new loop.
        queueScope.cancel()
        queueScope = CoroutineScope(queueExecutor.asCoroutineDispatcher() + SupervisorJob())
        queueScope.launch {
            for (block in queue) {
                try {
                    // Each block finishes, suspensions included, before the next one starts.
                    block()
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that `stopManager` really ends the loop. Any
                    // other exception is only logged, and the loop goes on with the next block.
                    throw e
                } catch (e: Exception) {
                    Log.e(TAG, "Queued command failed", e)
                }
            }
        }
        // Runs on the same single thread as the commands, so a sync interleaves with them only
        // where either suspends.
        queueScope.launch {
            for (tick in snapshotSyncTicks) {
                controller.syncWithSnapshots()
                delay(SNAPSHOT_SYNC_WINDOW)
            }
        }

        util.commandScope.cancel()
        // Recreated on each start because the old scope was cancelled and cannot launch again.
        util.commandScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        util.commandScope.launch {
            // Starts empty, so every invite in the first collected list counts as new and gets a
            // timer.
            var previousInviteList = emptySet<InviteData>()
            // Start a timer for each new invite and cancel timers of invites that are gone
            inviteList.collect { currentInviteList ->
                val previousIds = previousInviteList.map { it.sessionID }.toSet()
                val currentIds = currentInviteList.map { it.sessionID }.toSet()

                // Invites are compared by sessionID but timers are keyed by peerID. If peer A's
                // session 1 is replaced by session 2, the new one restarts A's timer.
                val newInvites = currentInviteList.filter { it.sessionID !in previousIds }
                val removedInvites = previousInviteList.filter { it.sessionID !in currentIds }

                newInvites.forEach { invite ->
                    startIncomingAutoRejectTimer(invite.peerID)
                }

                removedInvites.forEach { invite ->
                    if (currentInviteList.none { it.peerID == invite.peerID }) {
                        cancelIncomingAutoRejectTimer(invite.peerID)
                    }
                }
                previousInviteList = currentInviteList
            }
        }
        util.commandScope.launch {
            sessionState.collect { state ->
                EventBus.getDefault().postSticky(com.vc.events.EventConferenceStateChanged()) // the older call screen's update
                // The timer starts when an outgoing session is Created and keeps running through
                // Ringing. Connection, Active or IDLE cancel it; otherwise the hangup is queued
                // after OUTCOMING_CALL_TIMEOUT.
                if (state == SessionState.Created && activeSession.value?.direction == SessionDirection.OutComing) {
                    startOutcomingAutoRejectTimer()
                } else if (state == SessionState.Connection || state == SessionState.Active || state == SessionState.IDLE) {
                    cancelOutcomingAutoRejectTimer()
                }
            }
        }
    }

    override fun stopManager() {
        // The EventBus registration is kept, so events arriving after this are still queued and
        // run after the next `startManager`.
        util.commandScope.cancel(CancellationException("Stop session manager"))
        queueScope.cancel(CancellationException("Stop session manager"))
    }
}
