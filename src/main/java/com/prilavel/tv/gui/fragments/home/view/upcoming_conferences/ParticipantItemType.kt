/*
 * Selects the participant card variant; only CreateConferenceParticipant adds the red delete icon.
 */
package com.prilavel.tv.gui.fragments.home.view.upcoming_conferences

sealed interface ParticipantItemType {

    data object UpcomingConferenceParticipant : ParticipantItemType

    data object CreateConferenceParticipant : ParticipantItemType

}
