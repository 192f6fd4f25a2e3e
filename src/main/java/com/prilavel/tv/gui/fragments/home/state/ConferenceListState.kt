/*
 * Models the conference list as loading, failed with a message, or loaded with upcoming
 * conferences.
 */
package com.prilavel.tv.gui.fragments.home.state

import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference

sealed interface ConferenceListState {
    data object Loading : ConferenceListState
    data class Error(val error: String) :ConferenceListState
    data class Conferences(val conferences: List<UpcomingConference>) : ConferenceListState
}
