/*
 * Lists the events the TV conference page reacts to as one sealed interface, so a when over it can
 * be checked for exhaustiveness within this hierarchy. Events with no payload are data objects,
 * which gives them structural equality and a readable toString. Events with a payload are data
 * classes carrying the new scheme, mode, name, participant count, peer id or toggle flag.
 */
package com.prilavel.tv.gui.fragments.conferences.intent

import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState
import com.vc.data.conference.ConferenceScheme

sealed interface TvConferencePageActions {

    data class ConferenceSchemeChanged(val scheme: ConferenceScheme) : TvConferencePageActions

    /**
     * Carries the mode type nested in the page state, which ties this action to that state class.
     */
    data class ConferenceModeChosen(val conferenceMode:TvConferencePageState.ConferenceMode) : TvConferencePageActions

    data class ConferenceNameChanged(val conferenceName: String) : TvConferencePageActions

    data object CreateConferenceClick : TvConferencePageActions

    data object ConnectToConferenceClick : TvConferencePageActions

    data object ScheduledConferencesClick : TvConferencePageActions

    data object NewConferenceClick : TvConferencePageActions

    data object VirtualRoomsClick : TvConferencePageActions

    data object ConferenceNameClick : TvConferencePageActions

    data object ConfSettingsClick : TvConferencePageActions

    data object ConfModeClick : TvConferencePageActions

    data object InitConferenceSchemes : TvConferencePageActions

    data object OpenConferenceParticipants : TvConferencePageActions
    data object CloseConferenceParticipants : TvConferencePageActions
    /**
     * Reports a new participant count as a plain Int; no range is enforced here.
     */
    data class ParticipantsChanged(val participantsCount: Int) : TvConferencePageActions

    data class RemoveParticipant(val peerId: String) : TvConferencePageActions

    data object AddParticipantsClick : TvConferencePageActions

    data object OpenParticipantsCountSettings : TvConferencePageActions

    /**
     * Each settings toggle below carries its new on/off value as flag.
     */
    data class MuteMicInConferenceSettingsChanged(val flag:Boolean) : TvConferencePageActions

    data class MuteCamInConferenceSettingsChanged(val flag:Boolean) : TvConferencePageActions

    data class WaitingListInConferenceSettingsChanged(val flag:Boolean) : TvConferencePageActions

    data class AutoAcceptInConferenceSettingsChanged(val flag:Boolean) : TvConferencePageActions

    data object TimeTick : TvConferencePageActions
}
