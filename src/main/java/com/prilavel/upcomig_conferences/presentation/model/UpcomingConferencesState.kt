/*
 * Represents upcoming-conference loading as one of six states: the conference list loading, loaded
 * or failed, then the same three stages for one conference's participants.
 */
package com.prilavel.upcomig_conferences.presentation.model

import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.vc.data.contacts.abitems.ABPeerItem

sealed interface UpcomingConferencesState {
    object LoadingConferences: UpcomingConferencesState

    data class Conferences(
        val conferences: List<UpcomingConference>
    ): UpcomingConferencesState
    data class ErrorLoadingConferences(
        val error: String,
    ): UpcomingConferencesState

    /**
     * The conference may be null, so a participant state can exist without a known conference.
     */
    data class LoadingParticipants(
        val conference: UpcomingConference?
    ): UpcomingConferencesState
    data class Participants(
        val conference: UpcomingConference?,
        val participants: List<ABPeerItem>
    ): UpcomingConferencesState

    data class ErrorLoadingParticipants (
        val error: String
    ): UpcomingConferencesState
}
