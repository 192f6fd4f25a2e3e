/*
 * A closed set of participant states: not connected, in the conference, or in its waiting room.
 */
package com.prilavel.tv.gui.model.participants_menu

sealed interface UserState {

    data object NotConnected : UserState

    data object InConference : UserState

    data object InWaitingRoom : UserState
}
