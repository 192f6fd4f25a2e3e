/*
 * Serializable route objects for the calls section, used as type-safe navigation destinations of
 * TvRoute.
 */
package com.prilavel.tv.navigation

import kotlinx.serialization.Serializable

sealed interface CallsRoutes : TvRoute {
    @Serializable
    data object CallsHistory: CallsRoutes

    @Serializable
    data object Dialer: CallsRoutes
}
