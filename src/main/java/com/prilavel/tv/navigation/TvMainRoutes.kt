/*
 * Lists the main-section destinations as serializable singleton routes under a sealed interface,
 * so a when over TvMainRoutes can match every one.
 */
package com.prilavel.tv.navigation

import kotlinx.serialization.Serializable

sealed interface TvMainRoutes : TvRoute {
    @Serializable
    data object Home : TvMainRoutes

    @Serializable
    data object Calls : TvMainRoutes

    @Serializable
    data object Contacts : TvMainRoutes

    @Serializable
    data object Chats : TvMainRoutes

    @Serializable
    data object Conferences : TvMainRoutes

    @Serializable
    data object Profile : TvMainRoutes

    @Serializable
    data object Settings : TvMainRoutes
}
