/*
 * Defines the one-shot effects a TV conference page can emit as a sealed hierarchy, so a `when`
 * over them can be exhaustive without an else branch. Two nested sealed groups hold argument-free
 * objects, while two data classes carry values for their handlers.
 */
package com.prilavel.tv.gui.fragments.conferences.intent

import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState
import com.vc.data.conference.ConferenceScheme
import com.vc.utils.TextValue

sealed interface TvConferencePageEffect {
    /**
     * Nesting these under their own sealed interface lets a handler match the whole group with one
     * type check before branching on the individual object.
     */
    sealed interface TvConferenceIntentEffect : TvConferencePageEffect {
        data object OpenVirtualRooms : TvConferenceIntentEffect

        data object OpenScheduledConferences : TvConferenceIntentEffect

        data object OpenConnectToConference : TvConferenceIntentEffect
    }

    sealed interface TvConferencePageNavigation : TvConferencePageEffect {
        data object NavigateToNewConference : TvConferencePageNavigation

        data object NavigateToConferenceName : TvConferencePageNavigation

        data object NavigateToConferenceMode : TvConferencePageNavigation

        data object NavigateToConferenceSettings : TvConferencePageNavigation

        data object NavigateToConferenceParticipantsCountSettings : TvConferencePageNavigation

        data object NavigateToAddParticipants : TvConferencePageNavigation
    }

    /**
     * Bundles every creation choice into one immutable value, so the handler receives all settings
     * together.
     */
    data class CreateConference(
        val conferenceName: TextValue,
        val conferenceMode: TvConferencePageState.ConferenceMode,
        val selectedScheme: ConferenceScheme,
        val waitingRoomEnabled: Boolean,
        val autoAccept: Boolean,
        val muteMic: Boolean,
        val muteCam: Boolean
    ) : TvConferencePageEffect

    /**
     * Carries only the removed peer's id as a String.
     */
    data class SendParticipantChangedEvent(
        val removedPeerId: String
    ) : TvConferencePageEffect
}
