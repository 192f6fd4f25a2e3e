/*
 * Declares the conference screens as serializable singleton routes, kept apart from other TvRoute
 * values under their own sealed branch.
 */
package com.prilavel.tv.navigation

import kotlinx.serialization.Serializable

/**
 * Being sealed, every subtype is known at compile time, so a when over ConferenceRoutes can cover
 * all seven objects without an else branch.
 */
sealed interface ConferenceRoutes : TvRoute {
    @Serializable
    data object StartPage : ConferenceRoutes

    @Serializable
    data object CreateConference : ConferenceRoutes

    @Serializable
    data object ConferenceParticipants : ConferenceRoutes

    @Serializable
    data object ConferenceName : ConferenceRoutes

    @Serializable
    data object ConferenceMode : ConferenceRoutes

    @Serializable
    data object ConferenceParticipantsCountSettings : ConferenceRoutes

    @Serializable
    data object ConferenceSettings: ConferenceRoutes

}
