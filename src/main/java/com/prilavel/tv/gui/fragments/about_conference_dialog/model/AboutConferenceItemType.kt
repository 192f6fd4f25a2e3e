/*
 * Lists the kinds of rows the about-conference dialog can show; as data objects under a sealed
 * interface, none carries data, and a when over them can be exhaustive.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog.model

sealed interface AboutConferenceItemType {
    data object StartTime : AboutConferenceItemType
    data object EndTime : AboutConferenceItemType
    data object ConferenceType : AboutConferenceItemType
    data object WaitingRoom : AboutConferenceItemType
    data object OwnerName : AboutConferenceItemType
    data object ProlongConference : AboutConferenceItemType
    data object AutoAccept : AboutConferenceItemType
    data object InviteParticipants : AboutConferenceItemType
    data object ConferenceCid : AboutConferenceItemType
    data object QrCode : AboutConferenceItemType
    data object ShareConference : AboutConferenceItemType
}
