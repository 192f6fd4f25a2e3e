/*
 * Drives the TV call dialog: three SessionManager flows are combined and reduced to Hidden or
 * Shown for one session, which the UI reads from uiState. The session on screen is pinned in
 * visibleSessionId, written both while resolving and by onAction, so a newer invite does not
 * replace the one already shown. uiState stays Hidden until initSubscribes runs, and accept and
 * decline are passed on to SessionManager by id.
 */
package com.vc.gui.sessions.tv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionState
import com.vc.model.session_manager.instances.InviteData
import com.vc.model.session_manager.instances.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class TvSessionViewModel : ViewModel() {
    private val _uiState = MutableStateFlow<TvCallDialogState>(TvCallDialogState.Hidden)
    val uiState: StateFlow<TvCallDialogState> = _uiState.asStateFlow()

    /**
     * Id of the session the dialog is pinned to; null lets the next resolve pick afresh. It is not
     * cleared when the dialog hides, so a returning session is preferred again.
     */
    private var visibleSessionId: String? = null

    fun initSubscribes() {
        // Re-resolves whenever the session state, the active session or the invite list changes.
        viewModelScope.launch {
            combine(SessionManager.sessionState, SessionManager.activeSession, SessionManager.inviteList) { state, session, invites ->
                resolveState(state = state, activeSession = session, invites = invites)
            }
                // A state change re-resolves the shown session with a new start time, which the
                // dialog does not show, so only a change of what it shows reaches the dialog.
                .distinctUntilChanged { old, new -> old is TvCallDialogState.Shown && new is TvCallDialogState.Shown && old.model.copy(startTime = 0) == new.model.copy(startTime = 0) }
                .collect { state -> _uiState.value = state }
        }
    }

    // Keeps the currently visible session while it is still present; otherwise shows the
    // oldest invite, then the active session.
    private fun resolveState(
        state: SessionState,
        activeSession: Session?,
        invites: Set<InviteData>
    ): TvCallDialogState {
        // Only the idle and pre-answer states can show the dialog; every other state hides it and
        // leaves visibleSessionId untouched.
        return when (state) {
            SessionState.IDLE,
            SessionState.Created,
            is SessionState.Invited,
            is SessionState.Ringing -> {
                // Each return here leaves resolveState itself, since let is inline; a pinned id
                // found in neither source falls through and is replaced below.
                visibleSessionId?.let { sessionId ->
                    invites.firstOrNull { it.sessionID == sessionId }?.let { invite ->
                        return TvCallDialogState.Shown(invite.toTvSessionUIState())
                    }

                    if (activeSession?.sessionID == sessionId) {
                        return TvCallDialogState.Shown(activeSession.toTvSessionUIState())
                    }
                }

                // Oldest first: invites that started at 50 and at 100 give the one at 50.
                invites.asSequence()
                    .sortedBy { it.startTime }
                    .firstOrNull()
                    ?.let { invite ->
                        visibleSessionId = invite.sessionID
                        return TvCallDialogState.Shown(invite.toTvSessionUIState())
                    }

                activeSession?.let { session ->
                    visibleSessionId = session.sessionID
                    return TvCallDialogState.Shown(session.toTvSessionUIState())
                }

                TvCallDialogState.Hidden
            }

            else -> TvCallDialogState.Hidden
        }
    }

    fun onAction(actions: TvCallActions) {
        when (actions) {
            is TvCallActions.AcceptById -> {
                // Pinned before accepting so that, once the session turns up as activeSession, the
                // next resolve keeps showing it instead of another invite.
                visibleSessionId = actions.id
                SessionManager.acceptInvite(actions.id)
            }

            is TvCallActions.DeclineById -> {
                // Only the pinned session is unpinned, so declining some other invite leaves the
                // dialog where it is; unpinning lets the next resolve fall back to the oldest
                // invite.
                if (visibleSessionId == actions.id) {
                    visibleSessionId = null
                }
                SessionManager.rejectInvite(actions.id)
            }
        }
    }
}
