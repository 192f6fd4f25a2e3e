/*
 * Maps the base view model's upcoming-conferences state into a list state for a calendar screen
 * and tracks the selected day. init collects uiState for the life of viewModelScope. Each
 * conference, loading or error state is translated into conferenceListState. selectedIndex starts
 * at today's day of week and changes only through changeSelectedIndex. provideFactory builds the
 * view model around a given LoadConference.
 */
package com.prilavel.gui.main.conference.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.upcomig_conferences.domain.sealed.LoadConference
import com.prilavel.upcomig_conferences.presentation.model.UpcomingConferencesState
import com.prilavel.upcomig_conferences.presentation.view_model.UpcomingConferencesViewModel
import com.vc.utils.convertvalues.DateTimeHelper
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UpcomingConferenceCalendarViewModel(conference: LoadConference) : UpcomingConferencesViewModel(conference) {

    /**
     * No range is enforced here or in changeSelectedIndex.
     */
    private val _selectedIndex = MutableStateFlow(DateTimeHelper.todayDayOfWeek())
    val selectedIndex = _selectedIndex.asStateFlow()

    /**
     * Starts as Loading until the first matching uiState arrives.
     */
    private val _conferenceListState = MutableStateFlow<ConferenceListState>(ConferenceListState.Loading)
    val conferenceListState: StateFlow<ConferenceListState> = _conferenceListState

    init {
        viewModelScope.launch {
            // Collection runs until viewModelScope is cancelled when the view model is cleared.
            uiState.collect { state ->
                reduceConferenceState(state)
            }
        }
    }

    private fun reduceConferenceState(state: UpcomingConferencesState) {

        when (state) {
            is UpcomingConferencesState.Conferences -> {
                // The conferences are copied into an immutable list before they are published.
                _conferenceListState.value = ConferenceListState.Conferences(state.conferences.toImmutableList())
            }

            is UpcomingConferencesState.LoadingConferences -> _conferenceListState.value = ConferenceListState.Loading

            is UpcomingConferencesState.ErrorLoadingConferences -> {
                _conferenceListState.value = ConferenceListState.Error(state.error)
            }

            // The participants states belong to the bottom sheet and leave the list as it is.
            else -> Unit
        }

    }

    fun changeSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }


    companion object {
        fun provideFactory(conference: LoadConference) =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // isAssignableFrom also accepts a request for any supertype of this class,
                    // such as ViewModel itself. Any other class throws.
                    if (modelClass.isAssignableFrom(UpcomingConferenceCalendarViewModel::class.java)) {
                        @Suppress("UNCHECKED_CAST")
                        return UpcomingConferenceCalendarViewModel(conference) as T
                    }
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }

    }

}
