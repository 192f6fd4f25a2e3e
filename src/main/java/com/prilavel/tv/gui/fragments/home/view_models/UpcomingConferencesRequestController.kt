/*
 * Keeps the upcoming-conference list current by polling UpcomingConferenceStorage and publishing
 * the outcome as a ConferencesState on uiState. Load requests go into a conflated channel that a
 * single IO coroutine drains, cancelling any run still in progress before launching the next one.
 * A normal run loads and re-queues itself after 11 s. Any failure switches to an error run that
 * retries after 1 s and, if that also fails, shows the error and tries again every 30 s. The init
 * call, the bus events and forceLoadConferences all simply enqueue a normal run.
 */
package com.prilavel.tv.gui.fragments.home.view_models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.tv.gui.fragments.home.model.ConferencesState
import com.prilavel.tv.gui.fragments.upcoming_conferences.request_controllers.UpcomingConferenceStorage
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventSessionKeyUpdated
import com.vc.events.EventUserRightUpdated
import com.vc.jnilib.FSM
import com.vc.utils.LibUtils
import com.vc.utils.log.AppLogger
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpcomingConferencesRequestController: ViewModel() {
    private val _uiState = MutableStateFlow<ConferencesState>(ConferencesState.Loading(false))
    val uiState: StateFlow<ConferencesState> = _uiState

    /**
     * Conflated, so a burst of requests collapses into the latest one and trySend never fails for
     * lack of space.
     */
    private val loadRequests = Channel<LoadMode>(Channel.CONFLATED)
    private var firstLoad = true

    private enum class LoadMode{
        NORMAL,
        ERROR
    }

    init {
        startLoadingProcessor()
        forceLoadConferences()

        // The subscriptions are sticky, so registering delivers the last posted events at once;
        // their extra requests merge with the init request in the conflated channel.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun handleError(e: Exception) {
        _uiState.value = ConferencesState.Error("Failed to load: ${e.message}")
    }

    private suspend fun loadInternal(){
        // With no session key nothing is loaded, yet a normal run still schedules its next attempt
        // 11 s later.
        if (LibUtils.getInstance().loginSessionKey == null)
            return

        try {
            if (firstLoad) {
                _uiState.value = ConferencesState.Loading(true)
            }

            val result = UpcomingConferenceStorage.getUpcomingConferences()
            // When the second flag is false the previous state is left unchanged.
            if (result.second) {
                _uiState.value = ConferencesState.Conferences(result.first.toImmutableList())
            }
        } finally {
            // Cleared even when the load throws, so the loading indicator is shown for the first
            // attempt only.
            firstLoad = false
        }
    }

    private suspend fun processMode(mode: LoadMode) {
        try {
            when (mode) {
                LoadMode.NORMAL -> {
                    loadInternal()
                    delay(11000)
                    loadRequests.trySend(LoadMode.NORMAL)
                }
                LoadMode.ERROR -> {
                    try {
                        // The delay comes first, so a newer request can cancel the retry before it
                        // starts.
                        delay(1000)
                        loadInternal()
                        loadRequests.trySend(LoadMode.NORMAL)
                    } catch (e: Exception) {
                        // Cancellation from a newer request or from clearing must propagate
                        // instead of being reported as a load error.
                        if (e is CancellationException) throw e
                        handleError(e)
                        delay(30000)
                        loadRequests.trySend(LoadMode.ERROR)
                    }
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            AppLogger.d("javaClass", "Exception $e")
            loadRequests.trySend(LoadMode.ERROR)
        }
    }

    // Each new request cancels the one still in progress
    private fun startLoadingProcessor() : Job {
        return viewModelScope.launch(Dispatchers.IO){
            var currentJob: Job? = null

            for (mode in loadRequests) {
                // For a self-queued request this only cancels the run that sent it, which has
                // already finished its work.
                currentJob?.cancel()
                currentJob = launch { processMode(mode) }
            }
        }
    }

    fun forceLoadConferences(){
        loadRequests.trySend(LoadMode.NORMAL)
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the channel ends the processor's for loop.
        loadRequests.cancel()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventFSMStateChanged(event: EventFSMStateChanged) {
        if (event.newState == FSM.State.normal) {
            forceLoadConferences()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventSessionKeyUpdated(event: EventSessionKeyUpdated) {
        forceLoadConferences()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventUserRightUpdated(event: EventUserRightUpdated) {
        forceLoadConferences()
    }
}
