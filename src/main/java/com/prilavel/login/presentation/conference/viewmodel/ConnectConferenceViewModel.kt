/*
 * Passes a conference search string to SessionManager and republishes each result its callback
 * delivers on a SharedFlow for the UI to collect. The search call returns at once. Results arrive
 * later through the callback, and each one is re-emitted from a coroutine in viewModelScope.
 */
package com.prilavel.login.presentation.conference.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.ConferenceSearchCallback
import com.vc.model.session_manager.instances.searchConference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ConnectConferenceViewModel : ViewModel() {

    /**
     * With no replay or buffer, a result emitted while nothing is collecting is dropped. While
     * collectors exist, emit suspends until each of them has taken it.
     */
    private val _searchResult = MutableSharedFlow<ConferenceSearchCallback.Result>()
    val searchResult: SharedFlow<ConferenceSearchCallback.Result> = _searchResult.asSharedFlow()

    private fun emitSearchResult(searchResult: ConferenceSearchCallback.Result) {
        // A coroutine is needed because emit suspends and the callback is a plain function. After
        // the ViewModel is cleared, the scope is cancelled and late results are not emitted.
        viewModelScope.launch {
            _searchResult.emit(searchResult)
        }
    }

    fun searchConference(input: String) {
        SessionManager.searchConference(
            input,
            object : ConferenceSearchCallback {
                override fun onResult(result: ConferenceSearchCallback.Result) {
                    emitSearchResult(result)
                }
            })
    }
}
