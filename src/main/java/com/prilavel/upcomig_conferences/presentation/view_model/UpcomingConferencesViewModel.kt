/*
 * Drives a screen of upcoming conferences. A loop started in init reloads the list through the
 * conference repository and publishes it as UpcomingConferencesState on uiState, while participant
 * fetches go through the participants repository. modeFlow selects the loop, and flatMapLatest
 * cancels the running loop whenever a different LoadMode is posted through changeLoadMode or
 * forceLoadConferences. conferencesMap is shared state: each successful load and each
 * updateConferences call replaces it, and participant calls read it to find the owner. EventBus
 * handlers force a reload when the session state, session key or user rights change.
 */
package com.prilavel.upcomig_conferences.presentation.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.upcomig_conferences.data.repository.ConferenceParticipantsRepositoryImpl
import com.prilavel.upcomig_conferences.data.repository.UpcomingConferencesRepositoryImpl
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.prilavel.upcomig_conferences.domain.repository.ConferenceParticipantsRepository
import com.prilavel.upcomig_conferences.domain.repository.UpcomingConferencesRepository
import com.prilavel.upcomig_conferences.domain.sealed.ERROR
import com.prilavel.upcomig_conferences.domain.sealed.LoadConference
import com.prilavel.upcomig_conferences.domain.sealed.LoadMode
import com.prilavel.upcomig_conferences.presentation.model.UpcomingConferencesState
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventSessionKeyUpdated
import com.vc.events.EventUserRightUpdated
import com.vc.jnilib.FSM
import com.vc.utils.LibUtils
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * mode holds the last LoadConference, and its period is what every load requests, even while
 * modeFlow holds ERROR.
 */
abstract class UpcomingConferencesViewModel(
    var mode: LoadConference
) : ViewModel() {

    companion object {
        const val TAG = "UpcomingConferencesViewModel"
    }

    private val _uiState =
        MutableStateFlow<UpcomingConferencesState>(UpcomingConferencesState.LoadingConferences)
    val uiState: StateFlow<UpcomingConferencesState> = _uiState

    /**
     * Id-keyed lookup of the latest conferences. When ids repeat, associateBy keeps the later
     * entry.
     */
    private var conferencesMap: Map<String, UpcomingConference> = emptyMap()

    private val conferencesRepository: UpcomingConferencesRepository =
        UpcomingConferencesRepositoryImpl()
    private val participantsRepository: ConferenceParticipantsRepository =
        ConferenceParticipantsRepositoryImpl()

    private val modeFlow = MutableStateFlow<LoadMode>(mode)

    private val _loadingParticipantsConferenceId = MutableStateFlow<String?>(null)
    val loadingParticipantsConferenceId = _loadingParticipantsConferenceId.asStateFlow()

    /**
     * True until the first load attempt and again after a period change. Only then is
     * LoadingConferences shown, so later refreshes keep the current list on screen.
     */
    private var firstLoad = true

    init {
        startModeCollector()
    }

    // Reloads conferences periodically; in ERROR mode a failed load is retried sooner.
    private fun loadLoop(mode: LoadMode): Flow<Unit> = flow {
        // Only a LoadConference with a new period replaces the stored mode. Switching to ERROR
        // keeps the old period, so loads in ERROR mode still use it.
        if (mode is LoadConference && mode.period != this@UpcomingConferencesViewModel.mode.period) {
            this@UpcomingConferencesViewModel.mode = mode
            firstLoad = true
        }
        // Runs until flatMapLatest cancels it on a mode change or viewModelScope is cleared.
        while (true) {
            try {
                loadInternal()
                emit(Unit)
                // After a success the loop waits 11 s between refreshes for LoadConference and 30
                // s in ERROR.
                delay(
                    when (mode) {
                        is LoadConference -> 11_000L
                        ERROR -> 30_000L
                    }
                )
            } catch (e: Exception) {
                // Cancellation must propagate so flatMapLatest can stop this loop. Otherwise it
                // would be reported as a load error and the loop would keep running.
                if (e is CancellationException) throw e
                AppLogger.d(TAG, "Load error: $e")
                handleError(e)
                delay(
                    when (mode) {
                        is LoadConference -> 11_000L
                        ERROR -> 1_000L
                    }
                )
            }
        }
    }

    private fun startModeCollector() {
        // flowOn moves the loops and loads to the IO dispatcher, and launchIn ties collection to
        // viewModelScope.
        modeFlow
            .flatMapLatest { mode ->
                loadLoop(mode)
            }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    /**
     * Posting a value equal to the current one does nothing, because StateFlow drops equal values.
     */
    fun changeLoadMode(mode: LoadMode) {
        modeFlow.value = mode
    }

    protected fun forceLoadConferences() {
        // The mode field is re-posted. modeFlow is a StateFlow, so the loop restarts only if this
        // value differs from the one held, such as after a switch to ERROR. An equal value triggers
        // a one-off load instead.
        if (modeFlow.value == mode) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    loadInternal()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }
        modeFlow.value = mode
    }

    fun updateConferences(conferences: List<UpcomingConference>) {
        conferencesMap = conferences.associateBy { it.id }
    }

    suspend fun getParticipantsIdsSet(conferenceId: String): Set<String> {
        // Tells the UI which conference is fetching participants. It is reset to null once the ids
        // are built or the fetch fails.
        _loadingParticipantsConferenceId.emit(conferenceId)

        // Null when the id is missing from conferencesMap, in which case the owner is not moved to
        // the front.
        val conference = conferencesMap[conferenceId]

        // Catching Exception also catches cancellation, so the indicator is cleared on every
        // failure path before the exception is rethrown.
        val participants = try {
            participantsRepository.getConferenceParticipants(conferenceId)
        } catch (e: Exception) {
            _loadingParticipantsConferenceId.value = null
            throw e
        }

        // compareByDescending on the boolean puts the owner (true) first, and the rest follow by
        // display name.
        val sortedParticipants = participants.sortedWith(
            compareByDescending<ABPeerItem> { it.peerId == conference?.ownerCallId }
                .thenBy { it.itemDisplayName }
        )

        // toSet keeps the sorted order, and a repeated peerId keeps only its first position.
        val result = sortedParticipants.map { it.peerId }.toSet()

        _loadingParticipantsConferenceId.emit(null)

        return result
    }

    /**
     * Moves uiState through LoadingParticipants, then to Participants or ErrorLoadingParticipants.
     * The returned Job lets callers cancel or await the fetch.
     */
    fun loadParticipants(conferenceId: String) =
        viewModelScope.launch(Dispatchers.IO) {

            _uiState.value = UpcomingConferencesState.LoadingParticipants(
                conference = conferencesMap[conferenceId]
            )

            try {
                val conference = conferencesMap[conferenceId]
                val participants = participantsRepository.getConferenceParticipants(conferenceId)
                val sortedParticipants = participants.sortedWith(
                    compareByDescending<ABPeerItem> { it.peerId == conference?.ownerCallId }
                        .thenBy { it.itemDisplayName }
                )
                _uiState.value = UpcomingConferencesState.Participants(
                    conference = conference,
                    participants = sortedParticipants
                )
            } catch (e: Exception) {
                _uiState.value = UpcomingConferencesState.ErrorLoadingParticipants(
                    error = "Failed to load participants: ${e.message}"
                )
            }
        }

    /**
     * Shared by the loop and forced loads. The exception message follows a fixed prefix.
     */
    private fun handleError(e: Exception) {
        _uiState.value = UpcomingConferencesState.ErrorLoadingConferences(
            error = "Failed to load: ${e.message}"
        )
    }

    private suspend fun loadInternal() {
        val sessionKey = LibUtils.getInstance().getLoginSessionKey()
        // Without a session key the load does nothing: state stays as it is and the loop still
        // waits its normal delay.
        if (sessionKey.isNullOrEmpty()) return

        try {
            if (firstLoad) {
                _uiState.value = UpcomingConferencesState.LoadingConferences
            }

            // A null result leaves both conferencesMap and uiState untouched.
            conferencesRepository.getUpcomingConferences(mode.period)?.let {
                conferencesMap = it.associateBy { it.id }
                // As an example of the ordering, an active conference starting at 10 precedes an
                // inactive one starting at 5, and equal start times fall back to the lowercase
                // topic.
                _uiState.value = UpcomingConferencesState.Conferences(
                    conferences = conferencesMap.values
                        .sortedWith(
                            compareByDescending<UpcomingConference> { it.isActive }
                                .thenBy { it.startTime }
                                .thenBy { it.topic.lowercase() }
                        )
                )
            }
        } finally {
            // Cleared even on failure, so a failed first load is not followed by another
            // LoadingConferences state.
            firstLoad = false
        }
    }

    /**
     * Sticky subscribers also receive the last posted event of this type when registered, so a
     * state change posted earlier still triggers a load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventFSMStateChanged(event: EventFSMStateChanged) {
        // Other FSM states are ignored.
        if (event.newState == FSM.State.normal) {
            forceLoadConferences()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventSessionKeyUpdated(event: EventSessionKeyUpdated) {
        forceLoadConferences()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventUserRightUpdated(event: EventUserRightUpdated) {
        forceLoadConferences()
    }
}
