package com.vc.model.session_manager.instances

import android.graphics.Bitmap
import android.net.Uri
import com.prilavel.media.R
import com.vc.data.ConferenceProperty
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.ConferenceType
import com.vc.data.enums.JniConferenceType
import com.vc.jnilib.FSM
import com.vc.jnilib.data.LanguageCode
import com.vc.model.ConferencePageLoader
import com.vc.model.VCEngine
import com.vc.model.session_manager.AccessType
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionDirection
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionManagerUtil
import com.vc.model.session_manager.SessionState
import com.vc.model.session_manager.SessionType
import com.vc.utils.txt.LinkHelper
import java.util.BitSet
import kotlin.time.Duration.Companion.milliseconds
import unnamed.ContactsManagerProvider

fun SessionManager.isIdle(): Boolean = sessionState.value == SessionState.IDLE
fun SessionManager.isCreated(): Boolean = sessionState.value == SessionState.Created
fun SessionManager.isConnection(): Boolean = sessionState.value == SessionState.Connection
fun SessionManager.isRinging(): Boolean = sessionState.value == SessionState.Ringing
fun SessionManager.isInvited(): Boolean = sessionState.value is SessionState.Invited
fun SessionManager.isActive(): Boolean = sessionState.value == SessionState.Active
/**
 * Covers both outgoing phases, before and after the remote side starts ringing.
 */
fun SessionManager.isCalling(): Boolean = isConnection() || isRinging()

val SessionManager.isP2P: Boolean
    get() {
        // While an invite is pending, any active session is ignored so that the invite's type
        // decides the answer.
        val sessionType = if (sessionState.value !is SessionState.Invited) activeSession.value?.sessionType else null
        if (sessionType != null) return sessionType == SessionType.P2P
        // Without an active session only an incoming or invited call can be P2P
        if (!SessionInfo.isIncoming() && sessionState.value !is SessionState.Invited) return false
        return SessionManager.currentInvite?.sessionType == SessionType.P2P
    }

/**
 * Any state that is not P2P counts as group, including the state with no session at all.
 */
val SessionManager.isGroup: Boolean
    get() = !isP2P

val SessionManager.isIncoming: Boolean
    get() = direction() == SessionDirection.Incoming

val SessionManager.isOutcoming: Boolean
    get() = direction() == SessionDirection.OutComing

fun SessionManager.peerId(): String? = activeSession.value?.peerID

fun SessionManager.interlocutor(): ContactInfo? = activeSession.value?.interlocutor

val SessionManager.interlocutorName: String?
    get() { return interlocutor().let {
        // Prefers the display name from the contacts manager. If the contact is not found, falls
        // back to the raw interlocutor id, and yields null when there is no interlocutor.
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

/**
 * Bit 1 of the server capability mask.
 */
val SessionManager.isServerSupportTransfer: Boolean
    get() = SessionManagerUtil.jniManager.GetServerCaps() and 2L != 0L

val SessionManager.isConferenceRole: Boolean
    get() = conferenceSimpleType() ==  ConferenceType.ROLE

val SessionManager.isConferenceAllToAll: Boolean
    get() = conferenceSimpleType() ==  ConferenceType.ALL2ALL

val SessionManager.isConferenceOneToAll: Boolean
    get() = conferenceSimpleType() ==  ConferenceType.ONE2ALL

fun SessionManager.maxMemberCount(conferenceType: ConferenceType = conferenceSimpleType()): Int = SessionManagerUtil.jniManager.GetConferencePeerLimit(conferenceType.toInt())

/**
 * ROLE uses the public role count as its podium size, while UNKNOWN yields 0 without asking the
 * native layer. Other types pass the enum ordinal, unlike maxMemberCount, which passes toInt().
 */
fun SessionManager.maxPodiumCount(conferenceType: ConferenceType = conferenceSimpleType()): Int = when (conferenceType) {
    ConferenceType.ROLE -> SessionManagerUtil.jniManager.GetConferenceRolePublic()
    ConferenceType.UNKNOWN -> 0
    else -> SessionManagerUtil.jniManager.GetConferencePeerLimit(conferenceType.ordinal)
}

fun SessionManager.conferenceSimpleType(): ConferenceType = JniConferenceType.getCurrentTypeSimplified()

/**
 * Builds the selectable conference types from what the native layer reports. UNKNOWN entries are
 * dropped, and so is any type whose properties allow no peers.
 */
fun SessionManager.conferenceVariants(): List<ConferenceProperty> {
    val types = SessionManagerUtil.jniManager.GetConferenceTypes()
    val list = mutableListOf<ConferenceProperty?>()
    types.forEach {
        val type = ConferenceType.getType(it)
        list += when (type) {
            ConferenceType.ROLE -> {
                val peerLimit = SessionManagerUtil.jniManager.GetConferencePeerLimit(it)
                // For ROLE the second argument is the public role count and the third is the full
                // peer limit.
                ConferenceProperty(ConferenceType.ROLE, SessionManagerUtil.jniManager.GetConferenceRolePublic(), peerLimit)
            }
            ConferenceType.ALL2ALL -> {
                val peerLimit = SessionManagerUtil.jniManager.GetConferencePeerLimit(it)
                // ALL2ALL passes the peer limit as both values, since every member is also a
                // speaker.
                ConferenceProperty(ConferenceType.ALL2ALL, peerLimit, peerLimit)
            }
            ConferenceType.UNKNOWN -> null
            else -> {
                val peerLimit = SessionManagerUtil.jniManager.GetConferencePeerLimit(it)
                // The type is non-null here because null would fall to this branch only if getType
                // returns null for a non-UNKNOWN id, and the code asserts that cannot happen.
                ConferenceProperty(type!!, peerLimit)
            }
        }
    }
    return list.filterNotNull().filterNot { it.noPeerAllowed() }
}

fun SessionManager.myWaitingRoomStatus(): Boolean = activeSession.value?.myWaitingRoomStatus == true

val SessionManager.isSpeechEnabled: Boolean
    get() = activeSession.value?.speechSupport == true

val SessionManager.isTranslationSupported: Boolean
    get() = activeSession.value?.translationSupport == true

fun SessionManager.topic(): String? = activeSession.value?.topic

fun SessionManager.accessType(): AccessType? = activeSession.value?.accessType

fun SessionManager.connectionUrl(): String? = activeSession.value?.connectionURL

fun SessionManager.sessionType(): SessionType? = activeSession.value?.sessionType

/**
 * Returns an empty BitSet when there is no session, so callers see no rights rather than null.
 */
fun SessionManager.memberRights(): BitSet = activeSession.value?.memberRights ?: BitSet()

fun SessionManager.devicePolicy(): DevicePolicy? = activeSession.value?.devicePolicyType

val SessionManager.isWaitingRoomOn: Boolean
    get() = activeSession.value?.waitingRoomSupport == true

/**
 * A build-time resource flag, not a property of the current session.
 */
fun SessionManager.canEnterByConferenceId(): Boolean = VCEngine.appInfo().appCtx.resources.getBoolean(R.bool.canEnterByConferenceId)

val SessionManager.isInWaitingRoom: Boolean
    get() = activeSession.value?.myWaitingRoomStatus == true

fun SessionManager.sessionState(): SessionState? = sessionState.value

fun SessionManager.chatId(): String? = activeSession.value?.chatId

fun SessionManager.direction(): SessionDirection? = activeSession.value?.direction

val SessionManager.isSessionActive: Boolean
    get() = activeSession.value != null

fun SessionManager.startSessionTime(): Long? = activeSession.value?.startSessionTime

fun SessionManager.sessionId(): String? = activeSession.value?.sessionID

fun SessionManager.translationList(): List<LanguageCode>? = activeSession.value?.translationList

val SessionManager.isAudioCall: Boolean
    get() = activeSession.value?.devicePolicyType == DevicePolicy.Audio

val SessionManager.isVadEnabled: Boolean
    get() = activeSession.value?.vadStatus == true

val SessionManager.isTranslator: Boolean
    get() = activeSession.value?.myTranslationStatus == true

val SessionManager.isAutoSelectorSupported: Boolean
    get() = activeSession.value?.vadSupport == true

val SessionManager.isAutoSelectorEnabled: Boolean
    get() = activeSession.value?.vadStatus == true

val SessionManager.isAutoAcceptEnabled: Boolean
    get() = activeSession.value?.autoInviteAccept == true

/**
 * Elapsed time as HH:MM:SS. For example, 3 725 000 ms gives "01:02:05". Hours are not wrapped at
 * 24, and a future timeStart yields negative components.
 */
fun SessionManager.formattedDuration(timeStart: Long): String = (System.currentTimeMillis() - timeStart).milliseconds.toComponents { h , m, s, _ ->
    String.format("%02d:%02d:%02d", h, m, s)
}

/**
 * Null until the session has a start time. Otherwise gives the elapsed milliseconds measured
 * against wall-clock time.
 */
val SessionManager.duration: Long?
    get() = startSessionTime()?.let { System.currentTimeMillis() - it }

/**
 * Every path reports through the callback exactly once. Null or empty input fails at once, and
 * input that already has a protocol is URL-decoded and returned without loading a page.
 */
fun SessionManager.searchConference(conference: String?, callback: ConferenceSearchCallback) {
    conference
        .takeIf { !it.isNullOrEmpty() }?.let {
            if (LinkHelper.hasProtocol(it)) {
                callback.onResult(ConferenceSearchCallback.Success(Uri.decode(it)!!))
                // Returns from the whole function so the link-building path below is skipped.
                return
            }
            // Bare ids or names are turned into a conference link and resolved by the page loader.
            // Input that cannot form a link fails here.
            LinkHelper.buildConfLinkFrom(it)?.apply { ConferencePageLoader.getInstance().loadPage(this, callback) } ?: callback.onResult(ConferenceSearchCallback.Failed("Invalid conference: $it"))
        }
        ?: callback.onResult(ConferenceSearchCallback.Failed("Input is null or empty"))
}

/**
 * Only an active session can have an owner match. Both ids must be non-null, so two missing ids
 * never count as a match.
 */
fun SessionManager.isConferenceOwner(): Boolean {
    if (isSessionActive) {
        // Owner id may carry a "/"-separated suffix that is not part of the user id
        val ownerId = FSM.GetConferenceOwner()?.substringBefore("/")
        val myId = MyProfile.getMyId()
        return ownerId != null && myId != null && ownerId == myId
    }
    return false
}

val Session.avatar: Bitmap?
    get() = VCEngine.getManagers().data.contactsManager.GetContact(peerID)?.GetBitmap()
