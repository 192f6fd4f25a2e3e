/*
 * A closed set of singleton destination values, so a when over Destination needs no else branch.
 */
package com.prilavel.login.presentation.main.model

sealed interface Destination {
    object ServerAuth: Destination
    object ConferenceLogin: Destination
    object StartConference: Destination
    object ServerLogin: Destination
    object Main: Destination
    object GuestName: Destination
}
