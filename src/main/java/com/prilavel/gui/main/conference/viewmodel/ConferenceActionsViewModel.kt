/*
 * Holds the state of the conference-join screen: the user's rights, two server URLs, the saved
 * conference links, and the progress and outcome of a search. searchConference normalizes a link
 * and either searches it through SessionManager or joins it as a conference id. Outcomes come back
 * through the search callback or through a sticky EventConferenceJoinResult. The link being
 * searched is kept in tmpConfConnection, which both paths share; after a matching successful join
 * it is added to the saved links. The EventBus subscription is made in init and removed in
 * onCleared.
 */
package com.prilavel.gui.main.conference.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.main.conference.model.SearchResult
import com.prilavel.gui.main.conference.model.ServerProperty
import com.prilavel.gui.main.conference.model.UserRight
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.vc.data.enums.RejectCause
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventConferenceJoinResult
import com.vc.events.EventServerPropertyUpdate
import com.vc.events.EventUserRightUpdated
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.model.ClientRights
import com.vc.model.PropertiesChecker
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.ConferenceSearchCallback
import com.vc.model.session_manager.instances.searchConference
import com.vc.utils.txt.LinkHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConferenceActionsViewModel(application: Application) : AndroidViewModel(application) {

    private val preferences: PreferencesManager = PreferencesManager.getInstance()

    /**
     * Seeded from the current client rights at construction and refreshed only by the
     * EventUserRightUpdated handler.
     */
    private val _userRight = MutableStateFlow(UserRight(canCreateMultiConf()))
    val userRight = _userRight.asStateFlow()

    /**
     * The two URLs come from getters declared further down; they have no backing field, so they
     * can be read here before their declarations.
     */
    private val _serverProperty = MutableStateFlow(
        ServerProperty(virtualRoomsUrl, confScheduleUrl)
    )
    val serverProperty: StateFlow<ServerProperty> = _serverProperty.asStateFlow()

    /**
     * No replay buffer is set, so a result emitted while nothing is collecting is lost.
     */
    private val _searchResult = MutableSharedFlow<SearchResult>()
    val searchResult = _searchResult.asSharedFlow()

    private fun emitSearchResult(result: SearchResult) {
        // emit suspends, so each result is sent from its own coroutine in viewModelScope.
        viewModelScope.launch {
            _searchResult.emit(result)
        }
    }

    private val _confConnections = MutableStateFlow(listOf<String>())
    val confConnections = _confConnections.asStateFlow()

    private val _searchConferenceState = MutableStateFlow<SearchConferenceState>(SearchConferenceState.Default)
    val searchConferenceState = _searchConferenceState.asStateFlow()

    private fun emitSearchState(state: SearchConferenceState) {
        _searchConferenceState.value = state
    }

    //the link of the current search; cleared after a successful connection
    private var tmpConfConnection = ""

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Saved links are read from preferences only once, at construction.
        _confConnections.update { preferences.getConfConnections() }
    }

    private fun handleSearchResult(result: ConferenceSearchCallback.Result) {
        // The in-progress state is reset before any outcome is reported, whether the search
        // succeeded or failed.
        emitSearchState(SearchConferenceState.Default)
        when (result) {
            is ConferenceSearchCallback.Success -> {
                emitSearchResult(SearchResult.Success)
                VisicallHandler.ConnectURI(result.url, false, false)
            }

            is ConferenceSearchCallback.Failed -> {
                // This is an exact text match; any other failure message is reported as NotFound.
                if (result.message == "Content is empty") {
                    emitSearchResult(SearchResult.Empty)
                } else {
                    emitSearchResult(SearchResult.NotFound)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Because the subscription is sticky, a join result posted earlier is delivered during
     * register in init. At that point tmpConfConnection is still empty, so only the state reset
     * happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(result: EventConferenceJoinResult) {
        emitSearchState(SearchConferenceState.Default)

        //only the part before '@' is compared with the joined url
        var uri = tmpConfConnection
        // For example, "abc@host" is cut to "abc", and a JoinUrl starting with "abc" then counts
        // as a match.
        val at = uri.indexOf("@")
        if (at != -1) {
            uri = uri.substring(0, at)
        }

        if (result.JoinResult == RejectCause.JOIN_OK && tmpConfConnection.isNotEmpty() && result.JoinUrl.startsWith(uri)) {
            emitSearchResult(SearchResult.Success)
            // The duplicate check runs against preferences, not against the flow's list.
            if (!preferences.getConfConnections().contains(tmpConfConnection)) {
                _confConnections.update { uris ->
                    val updatedUris = uris + tmpConfConnection
                    preferences.setConfConnections(updatedUris)
                    updatedUris
                }
            }
            // Cleared so a later join result cannot record the same link a second time.
            tmpConfConnection = ""
        }
    }

    //start search launch
    fun searchConference(link: String?) {
        // A null or empty link does nothing. A link of only spaces passes this check and becomes
        // empty after trimming.
        if (!link.isNullOrEmpty()) {
            emitSearchResult(SearchResult.Initial)
            emitSearchState(SearchConferenceState.InProgress(link))

            // For example, " a\b " becomes "a/b".
            tmpConfConnection = link.trim().replace("\\", "/")

            if (LinkHelper.isValidConfUrl(tmpConfConnection)) {
                SessionManager.searchConference(
                    tmpConfConnection,
                    object : ConferenceSearchCallback {
                        override fun onResult(result: ConferenceSearchCallback.Result) {
                            handleSearchResult(result)
                        }
                    })
            } else {
                // Input that is not a valid conference URL is treated as a conference id.
                SessionManager.joinByConferenceId(tmpConfConnection, "")
            }
        }
    }

    private val confScheduleUrl: String
        get() = PropertiesChecker.getConferenceScheduleUrl()

    private val virtualRoomsUrl: String
        get() = PropertiesChecker.getVirtualRoomsUrl()

    /**
     * ASYNC delivers this off the main thread. Both URLs are re-read from PropertiesChecker, and
     * the event's own content is not used.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    fun onEventMainThread(updated: EventServerPropertyUpdate) {
        _serverProperty.update { it.copy(virtualRoomsUrl, confScheduleUrl) }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updated: EventUserRightUpdated) {
        _userRight.update { it.copy(canCreateMultiConf()) }
        // Only this sticky event is removed, so later subscribers do not get it replayed.
        EventBus.getDefault().removeStickyEvent(updated)
    }

    private fun canCreateMultiConf(): Boolean {
        return ClientRights.currentRights().createMulticonference
    }
}
