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
import unnamed.k25
import unnamed.vj3

/**
 * Static facade that forwards every query to the overload taking SessionManager, so Java callers
 * can use SessionInfo.isActive() and similar without passing the manager.
 */
object SessionInfo {

    @JvmStatic
    fun conferenceSimpleType(): ConferenceType {
        return conferenceSimpleType(SessionManager)
    }

    /**
     * Delivers the result through callback rather than a return value, and userRoomId may be null.
     */
    @JvmStatic
    fun searchConference(userRoomId: String?, callback: ConferenceSearchCallback) {
        searchConference(SessionManager, userRoomId, callback)
    }

    @JvmStatic
    fun isP2P(): Boolean {
        return isP2P(SessionManager)
    }

    @JvmStatic
    fun isCreated(): Boolean {
        return isCreated(SessionManager)
    }

    @JvmStatic
    fun isRinging(): Boolean {
        return isRinging(SessionManager)
    }

    @JvmStatic
    fun chatId(): String? {
        return chatId(SessionManager)
    }

    @JvmStatic
    fun isActive(): Boolean {
        return isActive(SessionManager)
    }

    @JvmStatic
    fun isIncoming(): Boolean {
        return isIncoming(SessionManager)
    }

    @JvmStatic
    fun isCalling(): Boolean {
        return isCalling(SessionManager)
    }

    @JvmStatic
    fun isIdle(): Boolean {
        return isIdle(SessionManager)
    }

    @JvmStatic
    fun isConnection(): Boolean {
        return isConnection(SessionManager)
    }

    @JvmStatic
    fun isInvited(): Boolean {
        return isInvited(SessionManager)
    }

    @JvmStatic
    fun isAutoSelectorSupported(): Boolean {
        return isAutoSelectorSupported(SessionManager)
    }

    @JvmStatic
    fun isAutoAcceptEnabled(): Boolean {
        return isAutoAcceptEnabled(SessionManager)
    }

    @JvmStatic
    fun isAutoSelectorEnabled(): Boolean {
        return isAutoSelectorEnabled(SessionManager)
    }

    @JvmStatic
    fun isVadEnabled(): Boolean {
        return isVadEnabled(SessionManager)
    }

    @JvmStatic
    fun isTranslationSupported(): Boolean {
        return isTranslationSupported(SessionManager)
    }

    @JvmStatic
    fun isTranslator(): Boolean {
        return isTranslator(SessionManager)
    }

    @JvmStatic
    fun isSpeechEnabled(): Boolean {
        return isSpeechEnabled(SessionManager)
    }

    @JvmStatic
    fun isGroup(): Boolean {
        return isGroup(SessionManager)
    }

    @JvmStatic
    fun isSessionActive(): Boolean {
        return isSessionActive(SessionManager)
    }

    @JvmStatic
    fun isConferenceOneToAll(): Boolean {
        return isConferenceOneToAll(SessionManager)
    }

    @JvmStatic
    fun isConferenceAllToAll(): Boolean {
        return isConferenceAllToAll(SessionManager)
    }

    @JvmStatic
    fun canEnterByConferenceId(): Boolean {
        return canEnterByConferenceId(SessionManager)
    }

    @JvmStatic
    fun isConferenceRole(): Boolean {
        return isConferenceRole(SessionManager)
    }

    @JvmStatic
    fun isConferenceOwner(): Boolean {
        return isConferenceOwner(SessionManager)
    }

    /**
     * Returns null when the forwarded overload has no URL, with no fallback.
     */
    @JvmStatic
    fun connectionUrl(): String? {
        return connectionUrl(SessionManager)
    }

    @JvmStatic
    fun isSessionSupportHold(): Boolean {
        return isSessionSupportHold(SessionManager)
    }

    @JvmStatic
    fun isServerSupportHold(): Boolean {
        return isServerSupportHold(SessionManager)
    }

    @JvmStatic
    fun isSessionSupportTransfer(): Boolean {
        return isSessionSupportTransfer(SessionManager)
    }

    @JvmStatic
    fun isServerSupportTransfer(): Boolean {
        return isServerSupportTransfer(SessionManager)
    }

    @JvmStatic
    fun isServerSupportForward(): Boolean {
        return isServerSupportForward(SessionManager)
    }

    /**
     * Unlike getDuration, the start time stays nullable, so callers must check for null
     * themselves.
     */
    @JvmStatic
    fun startSessionTime(): Long? {
        return startSessionTime(SessionManager)
    }

    // Falls back to 0 when there is no duration yet
    @JvmStatic
    fun getDuration(): Long {
        // Falls back to 0 when there is no duration yet. A zero result therefore covers both a
        // session that has not started and one that is zero milliseconds long.
        return getDuration(SessionManager) ?: 0L
    }

    @JvmStatic
    fun formattedDuration(duration: Long): String {
        return formattedDuration(SessionManager, duration)
    }

    @JvmStatic
    fun devicePolicy(): DevicePolicy {
        return devicePolicy(SessionManager)
    }

    @JvmStatic
    fun accessType(): AccessType {
        return accessType(SessionManager)
    }

    @JvmStatic
    fun translationList(): MutableList<LanguageCode> {
        return translationList(SessionManager)
    }

    @JvmStatic
    fun memberRights(): BitSet {
        return memberRights(SessionManager)
    }

    /**
     * Spelled isOutcoming, which is a separate query from isIncoming, so one is not simply the
     * negation of the other.
     */
    @JvmStatic
    fun isOutcoming(): Boolean {
        return isOutcoming(SessionManager)
    }

    /**
     * Requires an explicit type, unlike maxMemberCount, which defaults to conferenceSimpleType().
     */
    @JvmStatic
    fun maxPodiumCount(conferenceType: ConferenceType): Int {
        return maxPodiumCount(SessionManager, conferenceType)
    }

    @JvmStatic
    fun maxMemberCount(conferenceType: ConferenceType = conferenceSimpleType()): Int {
        return maxMemberCount(SessionManager, conferenceType)
    }

    @JvmStatic
    fun conferenceVariants(): MutableList<ConferenceProperty> {
        return conferenceVariants(SessionManager)
    }

    @JvmStatic
    fun sessionType(): SessionType {
        return sessionType(SessionManager)
    }

    @JvmStatic
    fun sessionState(): SessionState {
        return sessionState(SessionManager)
    }

    @JvmStatic
    fun sessionId(): String? {
        return sessionId(SessionManager)
    }

    @JvmStatic
    fun direction(): SessionDirection {
        return direction(SessionManager)
    }

    @JvmStatic
    fun topic(): String {
        // A missing topic becomes an empty string, so callers never receive null, but they also
        // cannot tell an unset topic from a blank one.
        return topic(SessionManager) ?: ""
    }

    @JvmStatic
    fun isWaitingRoomOn(): Boolean {
        return isWaitingRoomOn(SessionManager)
    }

    @JvmStatic
    fun myWaitingRoomStatus(): Boolean {
        return myWaitingRoomStatus(SessionManager)
    }

    @JvmStatic
    fun isInWaitingRoom(): Boolean {
        return isInWaitingRoom(SessionManager)
    }

    @JvmStatic
    fun peerId(): String? {
        return peerId(SessionManager)
    }

    @JvmStatic
    fun interlocutor(): ContactInfo {
        return interlocutor(SessionManager)
    }

    @JvmStatic
    fun getInterlocutorName(): String? {
        return getInterlocutorName(SessionManager)
    }

    @JvmStatic
    fun isAudioCall(): Boolean {
        return isAudioCall(SessionManager)
    }

    /**
     * Exposes SessionManager.sessionState through vj3.b as a k25, so observers receive the same
     * state that sessionState() reads.
     */
    @JvmStatic
    fun getSessionStateLiveData(): k25<SessionState> {
        return vj3.b(SessionManager.sessionState)
    }

    /**
     * Session is nullable here, so observers must handle the case where no session is active.
     */
    @JvmStatic
    fun getActiveSessionLiveData(): k25<Session?> {
        return vj3.b(SessionManager.activeSession)
    }
}
