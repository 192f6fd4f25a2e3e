/*
 * Keeps the app's single current session, its lifecycle state, pending incoming invites and held
 * calls, each exposed read-only as a StateFlow. Every mutator builds a new set or value and
 * assigns it, so collectors receive a fresh emission. Invites are keyed by sessionID and holds by
 * the hold's uniqueId when added. setState lets the state only move forward through the order
 * below, except that IDLE is always accepted; replaceSession requests Created and removeSession
 * requests IDLE.
 */
package com.vc.model.session_manager

import com.vc.events.EventConferenceJoinResult
import com.vc.model.session_manager.instances.HoldData
import com.vc.model.session_manager.instances.InviteData
import com.vc.model.session_manager.instances.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object SessionStorage {
    private val _activeSession = MutableStateFlow<Session?>(null)
    val activeSession = _activeSession.asStateFlow()
    private val _sessionState = MutableStateFlow<SessionState>(SessionState.IDLE)
    val sessionState = _sessionState.asStateFlow()
    private val _inviteList = MutableStateFlow<Set<InviteData>>(emptySet())
    val inviteList = _inviteList.asStateFlow()
    private val _holdList = MutableStateFlow<Set<HoldData>>(emptySet())
    val holdList = _holdList.asStateFlow()

    /**
     * From lowest to high
     * IDLE -> Invited -> Created Session -> Connection -> Ringing -> Active
     */
    private fun SessionState.order() = when (this) {
        is SessionState.IDLE -> 0
        is SessionState.Invited -> 1
        is SessionState.Created -> 2
        is SessionState.Connection -> 3
        is SessionState.Ringing -> 4
        is SessionState.Active -> 5
    }

    fun addInvite(invite: InviteData) {
        // Any invite with the same sessionID is dropped first, so re-adding a session replaces its
        // entry: {A(s1), C(s2)} plus B(s1) gives {C, B}.
        val newList = _inviteList.value.filter { old -> old.sessionID != invite.sessionID }.toMutableSet()
        newList.add(invite)
        _inviteList.value = newList
    }

    fun removeInvite(invite: InviteData?) {
        if (invite != null) {
            val toRemove = _inviteList.value.toMutableSet()
            // Removal uses data-class equality, so every field, including startTime, must match
            // the stored invite.
            toRemove.remove(invite)
            _inviteList.value = toRemove
        }
    }

    fun removeInviteByPeerID(peerID: String?) {
        peerID?.let {
            // Only the first invite from that peer is removed; others from the same peer stay.
            val invite = _inviteList.value.firstOrNull { it.peerID == peerID }
            removeInvite(invite)
        }
    }

    fun removeInviteBySessionID(sessionID: String?) {
        sessionID?.let {
            val invite = _inviteList.value.firstOrNull { it.sessionID == sessionID }
            removeInvite(invite)
        }
    }

    fun addHold(data: HoldData) {
        // Holds whose uniqueId matches are replaced; entries with null holdData compare equal to
        // each other, so they also replace one another.
        val newList = _holdList.value.filter { it.holdData?.uniqueId != data.holdData?.uniqueId }.toMutableSet()
        newList.add(data)
        _holdList.value = newList
    }

    fun removeHold(data: HoldData?) {
        if (data != null) {
            val toRemove = _holdList.value.toMutableSet()
            toRemove.remove(data)
            _holdList.value = toRemove
        }
    }

    fun removeHold(holdID: Int) {
        // Does nothing when no hold has this id, because removeHold(null) is a no-op.
        val hold = holdList.value.firstOrNull { it.holdData?.uniqueId == holdID }
        removeHold(hold)
    }

    fun replaceSession(session: Session) {
        _activeSession.value = session
        // The Created request is ignored if the state is already past it, for example Ringing
        // stays Ringing.
        setState(SessionState.Created)
    }

    /**
     * Swaps the session without touching sessionState.
     */
    fun replaceSessionInfo(session: Session) {
        _activeSession.value = session
    }

    fun replaceInvites(newList: Set<InviteData>) {
        _inviteList.value = newList
    }

    fun replaceHolds(newList: Set<HoldData>) {
        _holdList.value = newList
    }

    fun updateSessionInfo(session: Session) {
        val oldSession = activeSession.value
        if (oldSession == null) {
            _activeSession.value = session
        } else {
            // With an existing session, the incoming data is merged into it rather than replacing
            // it.
            val mixed = oldSession.mergeWith(session)
            _activeSession.value = mixed
        }
    }

    fun updateSessionInfo(result: EventConferenceJoinResult) {
        // Maps join-result fields onto a new Session, inverting RemarkEnabled into
        // isRemarkDisabled, then merges it through the overload above.
        val result = Session(
            sessionID = result.ConferenceId,
            topic = result.ConferenceName,
            connectionURL = result.JoinUrl,
            vadSupport = result.VadSelectorSupported,
            vadStatus = result.VadSelectorEnabled,
            translationSupport = result.TranslationMode,
            memberRights = result.CMRFlags,
            waitingRoomSupport = result.WaitingRoomEnabled,
            myWaitingRoomStatus = result.IamInWaitingRoom,
            isRemarkDisabled = !result.RemarkEnabled,
        )
        updateSessionInfo(result)
    }

    fun removeSession() {
        _activeSession.value = null
        setState(SessionState.IDLE)
    }

    fun removeSession(sessionID: String?) {
        // The invite is removed whatever the active session is; the session is cleared only when
        // its ID matches, and a null ID clears nothing.
        removeInviteBySessionID(sessionID)
        if (sessionID != null) {
            if (activeSession.value?.sessionID == sessionID) {
                removeSession()
            }
        }
    }

    fun setState(sessionState: SessionState) {
        val currentState = _sessionState.value
        val isIdle = sessionState is SessionState.IDLE
        // Equal or higher order is accepted: from Ringing (4), Active (5) or Ringing is applied,
        // while Connection (3) is ignored.
        val incrementFlow = sessionState.order() >= currentState.order()

        if (isIdle || incrementFlow) {
            _sessionState.value = sessionState
        }
    }
}
