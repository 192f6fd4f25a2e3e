/*
 * Merges the SessionManager flows for the active session, invites, held sessions and session state
 * with a local list of hidden invite ids into one StateFlow of SessionUIState. onAction forwards
 * UI actions to SessionManager, or to Call for opening the incoming screen. Hiding an invite only
 * records its id and stops ringing, so the invite still exists in SessionManager.
 */
package com.vc.gui.sessions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vc.gui.activities.Call
import com.vc.gui.multiconference.CallActions
import com.vc.gui.multiconference.SessionUIState
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionState
import com.vc.model.session_manager.instances.HoldData
import com.vc.model.session_manager.instances.InviteData
import com.vc.model.session_manager.instances.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted

class SessionViewModel : ViewModel() {

    /**
     * Ids of invites the user hid. Changes to it re-run the combine below.
     */
    private val hidedList = MutableStateFlow<MutableList<String>>(mutableListOf())

    val uiState: StateFlow<SessionUIState> = combine(
        SessionManager.activeSession,
        SessionManager.inviteList,
        SessionManager.holdList,
        SessionManager.sessionState,
        hidedList
    ) { active, invites, holds, state, hidedList ->

        if (invites.isEmpty() && this@SessionViewModel.hidedList.value.isNotEmpty())
            this@SessionViewModel.hidedList.update { it.apply { clear() } }

        SessionUIState(
            currentSession = active,
            inviteList = invites.filter { it.sessionID !in hidedList }.toSet(),
            holdList = holds,
            hasSession = state is SessionState.Active
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = SessionUIState(null, null, null)
    )

    fun onAction(actions: CallActions) {
        when (actions) {
            is CallActions.AcceptById -> SessionManager.acceptInvite(actions.id)
            is CallActions.DeclineById -> SessionManager.rejectInvite(actions.id)
            is CallActions.PutOnHold -> SessionManager.putOnHold()
            is CallActions.HoldAndAccept -> SessionManager.holdAndAccept(actions.id)
            is CallActions.HangupHoldSession -> SessionManager.hangupHoldSession(actions.id)
            is CallActions.RestoreSession -> SessionManager.restoreSession(actions.id)
            is CallActions.ShowCallByInviteClick -> Call.showIncomingScreen(actions.id)
            is CallActions.HideNotification -> viewModelScope.launch {
                // The list is copied before the id is added, so the flow receives a new list
                // object.
                hidedList.update { it.toMutableList().apply { add(actions.sessionId) } }
                PrilavelAudioManager.stopRinging()
            }
        }
    }
}
