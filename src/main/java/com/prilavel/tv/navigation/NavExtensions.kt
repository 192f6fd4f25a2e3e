/*
 * Navigates by typed destination: TvNavigationRoutes.route turns the destination into its route
 * string, and the options builder is passed through unchanged.
 */
package com.prilavel.tv.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

fun NavController.tvNavigate(
    destination: TvNavigationRoutes.Destination,
    builder: NavOptionsBuilder.() -> Unit = {},
) {
    navigate(
        route = TvNavigationRoutes.route(destination),
        builder = builder,
    )
}
