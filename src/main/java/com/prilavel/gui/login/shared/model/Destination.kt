/*
 * A closed set of destinations as singleton data objects; because the interface is sealed, a when
 * over it can omit else.
 */
package com.prilavel.gui.login.shared.model

sealed interface Destination {
    data object GuestName : Destination
    data object ServerLogin : Destination
    data object ConferenceLogin : Destination
    data object StartConference : Destination
    data object Main : Destination
}
