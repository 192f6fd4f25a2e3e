/*
 * Hosts the calls section in its own NavHost with a separate NavController, so moves between call
 * history and dialer go on a back stack apart from the parent's. The two screens are registered
 * under the CallStart route values, so startDestination must be one of those strings for the graph
 * to find it. The parent controller goes only to the dialer page, letting it navigate outside the
 * calls section.
 */
package com.prilavel.tv.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.prilavel.tv.gui.fragments.TvCallsHistoryFragment
import com.prilavel.tv.gui.fragments.dialer.view.DialerPage

@Composable
fun TvCallsNavHost(
    startDestination: String,
    parentNavController: NavController,
) {
    // The child controller is remembered, so it and its back stack survive recomposition.
    val navController = rememberNavController()
    NavHost(
        navController = navController,
        startDestination = startDestination,
    ) {
        buildCallsGraph(navController, parentNavController, this)
    }
}

private fun buildCallsGraph(
    navController: NavHostController,
    parentNavController: NavController,
    navGraph: NavGraphBuilder,
) {
    navGraph.composable(
        route = TvNavigationRoutes.CallStart.CallHistory.routeValue,
    ) {
        // Keying remember on navController keeps the same onNavigate lambda across recompositions.
        // A CallDestination maps to "DIALER" or "CALL_HISTORY", which are the routes of this
        // graph.
        FragmentComposable(
            fragmentClass = TvCallsHistoryFragment::class.java,
            entry = navController.currentBackStackEntry,
            onNavigate = remember(navController) {
                { destination: TvNavigationRoutes.Destination -> navController.tvNavigate(destination) }
            },
        )
    }
    navGraph.composable(
        route = TvNavigationRoutes.CallStart.Dialer.routeValue,
    ) {
        DialerPage(
            callsNavController = navController,
            parentNavController = parentNavController,
        )
    }
}
