/*
 * Loads the stored forwarding settings from TransferRepository into a StateFlow, applies each
 * ForwardAction to that state, and writes the result back after a pause. Every action goes through
 * onAction, which updates the state and then restarts a two-second save job, so a burst of edits
 * produces one save holding the latest state. hasPendingChanges marks edits not yet written;
 * onCleared uses it to save immediately. saveTransferData turns the state into a repository call
 * chosen by the forwarding type.
 */
package com.prilavel.features.forward.presentation.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.features.forward.domain.TransferRepository
import com.prilavel.features.forward.presentation.states.ForwardAction
import com.prilavel.features.forward.presentation.states.SelectTransferModeUIState
import com.vc.data.conference.JniCallForwardingStatus.CallForwardingType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SelectTransferModeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val SAVE_DELAY_MS = 2000L // Задержка перед сохранением
        private const val DEFAULT_NO_ANSWER_TIMEOUT = 1L
    }

    private var hasPendingChanges = false

    /**
     * loadInitialState runs while the ViewModel is being constructed, so the repository is read
     * once per instance.
     */
    private val _uiState = MutableStateFlow(loadInitialState())
    val uiState = _uiState.asStateFlow()

    /**
     * Holds the pending delayed save; each action replaces it, so only the newest one can reach
     * saveTransferData.
     */
    private var saveJob: Job? = null

    /**
     * Converts the stored type through its ordinal and copies the stored contact ID and timeout.
     */
    private fun loadInitialState(): SelectTransferModeUIState {
        val transferData = TransferRepository.getTransferData()
        return SelectTransferModeUIState(
            type = CallForwardingType.FromInt(transferData.GetType().ordinal)!!,
            contactID = transferData.GetFwdToPeerId()!!,
            timeout = transferData.GetTimeout()
        )
    }

    fun onAction(action: ForwardAction) {
        when (action) {
            is ForwardAction.SetForwardType -> setForwardType(action.type)
            is ForwardAction.SetTransferContact -> setTransferContact(action.contactId)
            is ForwardAction.ClearTransferContact -> clearTransferContact()
            is ForwardAction.SaveTransferTimeOut -> saveTransferTimeOut(action.timeout)
        }
        // Runs after every action, even one that leaves the state unchanged, so each call restarts
        // the countdown.
        scheduleSave()
    }

    override fun onCleared() {
        // Если есть несохранённые изменения - сохраним их сразу перед уничтожением ViewModel
        if (hasPendingChanges) {
            // viewModelScope is cancelled once the ViewModel is cleared, so a save still waiting
            // in saveJob would never run; the current state is written here instead.
            saveTransferData()
        }
        super.onCleared()
    }

    private fun scheduleSave() {
        hasPendingChanges = true
        // Cancelling the previous job restarts the delay. For example, actions at 0 ms and 1500 ms
        // lead to a single save at 3500 ms.
        saveJob?.cancel()
        saveJob = viewModelScope.launch {
            delay(SAVE_DELAY_MS)
            saveTransferData()
        }
    }

    private fun setForwardType(type: CallForwardingType) {
        _uiState.update { currentState ->
            currentState.copy(
                type = type,
                timeout = if (type == CallForwardingType.CallFwdTimeout && currentState.timeout <= 0) {
                    DEFAULT_NO_ANSWER_TIMEOUT
                } else {
                    currentState.timeout
                }
            )
        }
    }

    private fun setTransferContact(contactId: String) {
        _uiState.update {
            it.copy(contactID = contactId)
        }
    }

    private fun clearTransferContact() {
        _uiState.update {
            it.copy(contactID = "")
        }
    }

    private fun saveTransferTimeOut(timeout: Long) {
        _uiState.update { currentState ->
            currentState.copy(timeout = timeout)
        }
    }

    private fun saveTransferData() {
        // The flag is cleared before writing, so onCleared does not repeat a save the job has
        // already done.
        hasPendingChanges = false
        val state = uiState.value
        if (state.contactID.isEmpty()) {
            TransferRepository.clearTransferData()
            return
        }

        // CallFwdAlways always stores timeout 0, CallFwdTimeout stores the state's timeout, and
        // any other type clears forwarding even when a contact is set.
        when (state.type) {
            CallForwardingType.CallFwdAlways -> {
                TransferRepository.setTransferData(state.contactID, 0L, state.type)
            }
            CallForwardingType.CallFwdTimeout -> {
                TransferRepository.setTransferData(state.contactID, state.timeout, state.type)
            }
            else -> {
                TransferRepository.clearTransferData()
            }
        }
    }
}
