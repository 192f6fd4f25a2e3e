/*
 * Shares a one-shot archive-reload signal between fragments that use this ViewModel. The flow has
 * no replay and one buffer slot, so a request made while nobody is collecting is lost.
 */
package com.prilavel.gui.main.chats.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ChatsSharedViewModel : ViewModel() {

    private val _forceArchiveUpdateRequest: MutableSharedFlow<Unit> = MutableSharedFlow(0, 1)
    val forceArchiveUpdateRequest: SharedFlow<Unit> = _forceArchiveUpdateRequest.asSharedFlow()

    fun requestArchiveUpdate() {
        viewModelScope.launch {
            _forceArchiveUpdateRequest.emit(Unit)
        }
    }
}
