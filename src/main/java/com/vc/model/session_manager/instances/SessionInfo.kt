/*
 * Gives Java and Kotlin callers one read-only view of the current call. The SessionInfo methods
 * forward to the SessionManager extensions declared below; getDuration and topic also replace null
 * with 0 or an empty string. Most extensions read the current value of getSessionState() or
 * getActiveSession() and give null, false or an empty value when there is no active session. Hold,
 * transfer and forwarding support, conference limits and conference types come from
 * SessionManagerUtil.jniManager. searchConference turns user input into a conference link and
 * reports the outcome through the callback it is given.
 */
package com.vc.model.session_manager.instances

import com.vc.data.ConferenceProperty
import com.vc.data.contacts.ContactInfo
import com.vc.data.enums.ConferenceType
import com.vc.jnilib.data.LanguageCode
import com.vc.model.session_manager.AccessType
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionDirection
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionState
import com.vc.model.session_manager.SessionType
import java.util.BitSet
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import android.graphics.Bitmap
import android.net.Uri
import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.JniConferenceType
import com.vc.jnilib.FSM
import com.vc.model.ConferencePageLoader
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManagerUtil
import com.vc.utils.txt.LinkHelper
import kotlin.time.Duration.Companion.milliseconds
import unnamed.ContactsManagerProvider

object SessionInfo {

    @JvmStatic
    fun conferenceSimpleType(): ConferenceType {
        return SessionManager.conferenceSimpleType()
    }

    @JvmStatic
    fun searchConference(userRoomId: String?, callback: ConferenceSearchCallback) {
        SessionManager.searchConference(userRoomId, callback)
    }

    @JvmStatic
    fun isP2P(): Boolean {
        return SessionManager.isP2P
    }

    @JvmStatic
    fun isCreated(): Boolean {
        return SessionManager.isCreated()
    }

    @JvmStatic
    fun isRinging(): Boolean {
        return SessionManager.isRinging()
    }

    @JvmStatic
    fun chatId(): String? {
        return SessionManager.chatId()
    }

    @JvmStatic
    fun isActive(): Boolean {
        return SessionManager.isActive()
    }

    @JvmStatic
    fun isIncoming(): Boolean {
        return SessionManager.isIncoming
    }

    @JvmStatic
    fun isCalling(): Boolean {
        return SessionManager.isCalling()
    }

    @JvmStatic
    fun isIdle(): Boolean {
        return SessionManager.isIdle()
    }

    @JvmStatic
    fun isConnection(): Boolean {
        return SessionManager.isConnection()
    }

    @JvmStatic
    fun isInvited(): Boolean {
        return SessionManager.isInvited()
    }

    @JvmStatic
    fun isAutoSelectorSupported(): Boolean {
        return SessionManager.isAutoSelectorSupported
    }

    @JvmStatic
    fun isAutoAcceptEnabled(): Boolean {
        return SessionManager.isAutoAcceptEnabled
    }

    @JvmStatic
    fun isAutoSelectorEnabled(): Boolean {
        return SessionManager.isAutoSelectorEnabled
    }

    @JvmStatic
    fun isVadEnabled(): Boolean {
        return SessionManager.isVadEnabled
    }

    @JvmStatic
    fun isTranslationSupported(): Boolean {
        return SessionManager.isTranslationSupported
    }

    @JvmStatic
    fun isTranslator(): Boolean {
        return SessionManager.isTranslator
    }

    @JvmStatic
    fun isSpeechEnabled(): Boolean {
        return SessionManager.isSpeechEnabled
    }

    @JvmStatic
    fun isGroup(): Boolean {
        return SessionManager.isGroup
    }

    @JvmStatic
    fun isSessionActive(): Boolean {
        return SessionManager.isSessionActive
    }

    @JvmStatic
    fun isConferenceOneToAll(): Boolean {
        return SessionManager.isConferenceOneToAll
    }

    @JvmStatic
    fun isConferenceAllToAll(): Boolean {
        return SessionManager.isConferenceAllToAll
    }

    @JvmStatic
    fun canEnterByConferenceId(): Boolean {
        return SessionManager.canEnterByConferenceId()
    }

    @JvmStatic
    fun isConferenceRole(): Boolean {
        return SessionManager.isConferenceRole
    }

    @JvmStatic
    fun isConferenceOwner(): Boolean {
        return SessionManager.isConferenceOwner()
    }

    @JvmStatic
    fun connectionUrl(): String? {
        return SessionManager.connectionUrl()
    }

    @JvmStatic
    fun isSessionSupportHold(): Boolean {
        return SessionManager.isSessionSupportHold
    }

    @JvmStatic
    fun isServerSupportHold(): Boolean {
        return SessionManager.isServerSupportHold
    }

    @JvmStatic
    fun isSessionSupportTransfer(): Boolean {
        return SessionManager.isSessionSupportTransfer
    }

    @JvmStatic
    fun isServerSupportTransfer(): Boolean {
        return SessionManager.isServerSupportTransfer
    }

    @JvmStatic
    fun isServerSupportForward(): Boolean {
        return SessionManager.isServerSupportForward
    }

    @JvmStatic
    fun startSessionTime(): Long? {
        // Null when there is no active session or the session has no start time; getDuration and
        // duration depend on this value.
        return SessionManager.startSessionTime()
    }

    // Falls back to 0 when there is no duration yet
    @JvmStatic
    fun getDuration(): Long {
        return SessionManager.duration ?: 0L
    }

    @JvmStatic
    fun formattedDuration(duration: Long): String {
        // The argument is used as a start timestamp in milliseconds: the extension subtracts it
        // from the current time and then formats the difference.
        return SessionManager.formattedDuration(duration)
    }

    @JvmStatic
    fun devicePolicy(): DevicePolicy? {
        return SessionManager.devicePolicy()
    }

    @JvmStatic
    fun accessType(): AccessType? {
        return SessionManager.accessType()
    }

    @JvmStatic
    fun translationList(): List<LanguageCode>? {
        return SessionManager.translationList()
    }

    @JvmStatic
    fun memberRights(): BitSet {
        return SessionManager.memberRights()
    }

    @JvmStatic
    fun isOutcoming(): Boolean {
        return SessionManager.isOutcoming
    }

    @JvmStatic
    fun maxPodiumCount(conferenceType: ConferenceType): Int {
        return SessionManager.maxPodiumCount(conferenceType)
    }

    @JvmStatic
    fun maxMemberCount(conferenceType: ConferenceType = conferenceSimpleType()): Int {
        return SessionManager.maxMemberCount(conferenceType)
    }

    @JvmStatic
    fun conferenceVariants(): List<ConferenceProperty> {
        return SessionManager.conferenceVariants()
    }

    @JvmStatic
    fun sessionType(): SessionType? {
        return SessionManager.sessionType()
    }

    @JvmStatic
    fun sessionState(): SessionState? {
        return SessionManager.sessionState()
    }

    @JvmStatic
    fun sessionId(): String? {
        return SessionManager.sessionId()
    }

    @JvmStatic
    internal fun direction(): SessionDirection? {
        return SessionManager.direction()
    }

    @JvmStatic
    fun topic(): String {
        // An empty string covers both an absent session and a session whose topic is null, so
        // callers cannot tell these cases apart.
        return SessionManager.topic() ?: ""
    }

    @JvmStatic
    fun isWaitingRoomOn(): Boolean {
        return SessionManager.isWaitingRoomOn
    }

    @JvmStatic
    fun myWaitingRoomStatus(): Boolean {
        return SessionManager.myWaitingRoomStatus()
    }

    @JvmStatic
    fun isInWaitingRoom(): Boolean {
        return SessionManager.isInWaitingRoom
    }

    @JvmStatic
    fun peerId(): String? {
        return SessionManager.peerId()
    }

    @JvmStatic
    fun interlocutor(): ContactInfo? {
        return SessionManager.interlocutor()
    }

    @JvmStatic
    fun getInterlocutorName(): String? {
        return SessionManager.interlocutorName
    }

    @JvmStatic
    fun isAudioCall(): Boolean {
        return SessionManager.isAudioCall
    }

    /**
     * Exposes SessionManager.sessionState through asLiveData as a LiveData, so observers receive the same
     * state that sessionState() reads.
     */
    @JvmStatic
    fun getSessionStateLiveData(): LiveData<SessionState> {
        return SessionManager.getSessionState().asLiveData()
    }

    @JvmStatic
    fun getActiveSessionLiveData(): LiveData<Session?> {
        // Emits null while no session is active, so observers must handle a null value as well as
        // session changes.
        return SessionManager.getActiveSession().asLiveData()
    }
}

/**
 * Each check reads the state value at the moment of the call; Invited is matched with "is", so any
 * Invited instance counts, while the other states are compared by equality.
 */
fun SessionManager.isIdle(): Boolean = getSessionState().value == SessionState.IDLE
fun SessionManager.isCreated(): Boolean = getSessionState().value == SessionState.Created
fun SessionManager.isConnection(): Boolean = getSessionState().value == SessionState.Connection
fun SessionManager.isRinging(): Boolean = getSessionState().value == SessionState.Ringing
fun SessionManager.isInvited(): Boolean = getSessionState().value is SessionState.Invited
fun SessionManager.isActive(): Boolean = getSessionState().value == SessionState.Active
/**
 * Covers both the Connection and Ringing states; it is false in Created, Active and Invited.
 */
fun SessionManager.isCalling(): Boolean = isConnection() || isRinging()

val SessionManager.isP2P: Boolean
    get() {
        // In the Invited state the active session's type is ignored and the current invite
        // decides. Example: the state is Invited and the active session is P2P, so sessionType is
        // null, the next check passes because the state is Invited, and the result is the invite's
        // type.
        val sessionType = if (getSessionState().value !is SessionState.Invited) getActiveSession().value?.sessionType else null
        if (sessionType != null) return sessionType == SessionType.P2P
        // Without an active session only an incoming or invited call can be P2P
        if (!SessionInfo.isIncoming() && getSessionState().value !is SessionState.Invited) return false
        // Gives false if there is no current invite.
        return SessionManager.getCurrentInvite()?.sessionType == SessionType.P2P
    }

val SessionManager.isGroup: Boolean
    get() = !isP2P

val SessionManager.isIncoming: Boolean
    get() = direction() == SessionDirection.Incoming

val SessionManager.isOutcoming: Boolean
    get() = direction() == SessionDirection.OutComing

fun SessionManager.peerId(): String? = getActiveSession().value?.peerID

fun SessionManager.interlocutor(): ContactInfo? = getActiveSession().value?.interlocutor

val SessionManager.interlocutorName: String?
    get() { return interlocutor().let {
        // Uses the contact's display name when the contacts manager and the contact exist.
        // Otherwise it falls back to the interlocutor's raw id, and it gives null when there is no
        // interlocutor.
        ContactsManagerProvider.getContactsManager()?.GetContact(it?.GetId())?.GetDisplayName() ?: it?.GetId()
    }
}

// Caps bit 0 marks hold support, bit 1 marks transfer support
val SessionManager.isSessionSupportHold: Boolean
    get() = ((SessionManagerUtil.jniManager.GetCurrentConfCaps() and 1L) != 0L)

val SessionManager.isSessionSupportTransfer: Boolean
    get() = ((SessionManagerUtil.jniManager.GetCurrentConfCaps() and 2L) != 0L)

val SessionManager.isServerSupportHold: Boolean
    get() = SessionManagerUtil.jniManager.GetServerCaps() and 1L != 0L

val SessionManager.isServerSupportForward: Boolean
    get() = SessionManagerUtil.jniManager.IsCallForwardingEnabled()

val SessionManager.isServerSupportTransfer: Boolean
    get() = SessionManagerUtil.jniManager.GetServerCaps() and 2L != 0L

val SessionManager.isConferenceRole: Boolean
    get() = conferenceSimpleType() ==  ConferenceType.ROLE

val SessionManager.isConferenceAllToAll: Boolean
    get() = conferenceSimpleType() ==  ConferenceType.ALL2ALL

val SessionManager.isConferenceOneToAll: Boolean
    get() = conferenceSimpleType() ==  ConferenceType.ONE2ALL

/**
 * Passes the type's toInt() value to the JNI peer limit; it is evaluated again on every call and
 * is not cached.
 */
fun SessionManager.maxMemberCount(conferenceType: ConferenceType = conferenceSimpleType()): Int = SessionManagerUtil.jniManager.GetConferencePeerLimit(conferenceType.toInt())

/**
 * ROLE gives the number of public roles, UNKNOWN gives 0 without a JNI call, and every other type
 * asks the JNI peer limit using the enum ordinal.
 */
fun SessionManager.maxPodiumCount(conferenceType: ConferenceType = conferenceSimpleType()): Int = when (conferenceType) {
    ConferenceType.ROLE -> SessionManagerUtil.jniManager.GetConferenceRolePublic()
    ConferenceType.UNKNOWN -> 0
    else -> SessionManagerUtil.jniManager.GetConferencePeerLimit(conferenceType.ordinal)
}

fun SessionManager.conferenceSimpleType(): ConferenceType = JniConferenceType.getCurrentTypeSimplified()

fun SessionManager.conferenceVariants(): List<ConferenceProperty> {
    // The list keeps the order of the JNI type ids. ROLE pairs the public role count with the peer
    // limit, ALL2ALL uses the peer limit for both values, and the remaining types use the
    // two-argument ConferenceProperty constructor.
    val types = SessionManagerUtil.jniManager.GetConferenceTypes()
    val list = mutableListOf<ConferenceProperty?>()
    types.forEach {
        val type = ConferenceType.getType(it)
        list += when (type) {
            ConferenceType.ROLE -> {
                val peerLimit = SessionManagerUtil.jniManager.GetConferencePeerLimit(it)
                ConferenceProperty(ConferenceType.ROLE, SessionManagerUtil.jniManager.GetConferenceRolePublic(), peerLimit)
            }
            ConferenceType.ALL2ALL -> {
                val peerLimit = SessionManagerUtil.jniManager.GetConferencePeerLimit(it)
                ConferenceProperty(ConferenceType.ALL2ALL, peerLimit, peerLimit)
            }
            // UNKNOWN adds null here, and filterNotNull below removes it.
            ConferenceType.UNKNOWN -> null
            else -> {
                val peerLimit = SessionManagerUtil.jniManager.GetConferencePeerLimit(it)
                ConferenceProperty(type!!, peerLimit)
            }
        }
    }
    // Entries for which noPeerAllowed() returns true are also dropped, so a type the server lists
    // may still be missing from the result.
    return list.filterNotNull().filterNot { it.noPeerAllowed() }
}

fun SessionManager.myWaitingRoomStatus(): Boolean = getActiveSession().value?.myWaitingRoomStatus == true

val SessionManager.isSpeechEnabled: Boolean
    get() = getActiveSession().value?.speechSupport == true

val SessionManager.isTranslationSupported: Boolean
    get() = getActiveSession().value?.translationSupport == true

fun SessionManager.topic(): String? = getActiveSession().value?.topic

fun SessionManager.accessType(): AccessType? = getActiveSession().value?.accessType

fun SessionManager.connectionUrl(): String? = getActiveSession().value?.connectionURL

fun SessionManager.sessionType(): SessionType? = getActiveSession().value?.sessionType

/**
 * Gives a new, all-clear BitSet when there is no session, so callers never receive null and may
 * change the result without touching session state.
 */
fun SessionManager.memberRights(): BitSet = getActiveSession().value?.memberRights ?: BitSet()

fun SessionManager.devicePolicy(): DevicePolicy? = getActiveSession().value?.devicePolicyType

val SessionManager.isWaitingRoomOn: Boolean
    get() = getActiveSession().value?.waitingRoomSupport == true

/**
 * Read from a boolean app resource, so the answer is fixed by the build's resources and does not
 * depend on session state.
 */
fun SessionManager.canEnterByConferenceId(): Boolean = VCEngine.appInfo().appCtx.resources.getBoolean(R.bool.canEnterByConferenceId)

val SessionManager.isInWaitingRoom: Boolean
    get() = getActiveSession().value?.myWaitingRoomStatus == true

fun SessionManager.sessionState(): SessionState? = getSessionState().value

fun SessionManager.chatId(): String? = getActiveSession().value?.chatId

internal fun SessionManager.direction(): SessionDirection? = getActiveSession().value?.direction

val SessionManager.isSessionActive: Boolean
    get() = getActiveSession().value != null

fun SessionManager.startSessionTime(): Long? = getActiveSession().value?.startSessionTime

fun SessionManager.sessionId(): String? = getActiveSession().value?.sessionID

fun SessionManager.translationList(): List<LanguageCode>? = getActiveSession().value?.translationList

val SessionManager.isAudioCall: Boolean
    get() = getActiveSession().value?.devicePolicyType == DevicePolicy.Audio

val SessionManager.isVadEnabled: Boolean
    get() = getActiveSession().value?.vadStatus == true

val SessionManager.isTranslator: Boolean
    get() = getActiveSession().value?.myTranslationStatus == true

val SessionManager.isAutoSelectorSupported: Boolean
    get() = getActiveSession().value?.vadSupport == true

val SessionManager.isAutoSelectorEnabled: Boolean
    get() = getActiveSession().value?.vadStatus == true

val SessionManager.isAutoAcceptEnabled: Boolean
    get() = getActiveSession().value?.autoInviteAccept == true

/**
 * Example: a start 3,725,000 ms ago splits into 1 h, 2 min and 5 s and gives "01:02:05". The hour
 * field is not capped, so 100 hours prints as "100:00:00", and milliseconds are discarded.
 */
fun SessionManager.formattedDuration(timeStart: Long): String = (System.currentTimeMillis() - timeStart).milliseconds.toComponents { h , m, s, _ ->
    String.format("%02d:%02d:%02d", h, m, s)
}

val SessionManager.duration: Long?
    get() = startSessionTime()?.let { System.currentTimeMillis() - it }

/**
 * Three outcomes are possible. Null or empty input reports Failed. Input that already has a
 * protocol reports Success with its URL-decoded form and leaves the function at once. Other input
 * is turned into a conference link and loaded through ConferencePageLoader, or reports Failed if
 * no link can be built.
 */
fun SessionManager.searchConference(conference: String?, callback: ConferenceSearchCallback) {
    conference
        .takeIf { !it.isNullOrEmpty() }?.let {
            if (LinkHelper.hasProtocol(it)) {
                callback.onResult(ConferenceSearchCallback.Success(Uri.decode(it)!!))
                // This is a non-local return from the inline let, so it exits searchConference and
                // neither the link building below nor the outer elvis runs.
                return
            }
            // apply returns the non-null link, so the Failed branch runs only when
            // buildConfLinkFrom gives null; in the other case the page loader reports the result
            // through the callback.
            LinkHelper.buildConfLinkFrom(it)?.apply { ConferencePageLoader.getInstance().loadPage(this, callback) } ?: callback.onResult(ConferenceSearchCallback.Failed("Invalid conference: $it"))
        }
        ?: callback.onResult(ConferenceSearchCallback.Failed("Input is null or empty"))
}

fun SessionManager.isConferenceOwner(): Boolean {
    // With no active session the owner is never queried, and the result is false.
    if (isSessionActive) {
        // Owner id may carry a "/"-separated suffix that is not part of the user id
        val ownerId = FSM.GetConferenceOwner()?.substringBefore("/")
        val myId = MyProfile.getMyId()
        // If either id is missing the result is false. Example: owner "user1/res" becomes "user1"
        // and matches a profile id of "user1".
        return ownerId != null && myId != null && ownerId == myId
    }
    return false
}

/**
 * Looks up the contact by the session's peerID through VCEngine's managers and gives null when the
 * contact or its bitmap is missing.
 */
val Session.avatar: Bitmap?
    get() = VCEngine.getManagers().data.contactsManager.GetContact(peerID)?.GetBitmap()
