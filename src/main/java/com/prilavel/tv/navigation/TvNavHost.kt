/*
 * Builds the TV app's Compose navigation graph, starting at the Home route, with Calls as a nested
 * graph that opens on the call history screen. The one NavHostController passed into TvNavHost is
 * handed to Home, the dialer and the fragment-backed screens, which navigate or go back through
 * it.
 */
package com.prilavel.tv.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.prilavel.tv.gui.fragments.TvCallsHistoryFragment
import com.prilavel.tv.gui.fragments.detail_fragments.TvSettingsFragment
import com.prilavel.tv.gui.fragments.dialer.view.DialerPage
import com.prilavel.tv.gui.fragments.home.view.HomePage

@Composable
fun TvNavHost(
    navController: NavHostController
) {
    NavHost(navController = navController, startDestination = TvMainRoutes.Home) {
        buildNavGraph(navController, this)
    }
}

/**
 * Runs inside the NavHost builder lambda, so every composable and navigation call here registers
 * on that same graph.
 */
private fun buildNavGraph(navController: NavHostController, builder: NavGraphBuilder) = with(builder) {
    composable<TvMainRoutes.Home> {
        HomePage(navController)
    }
    composable<TvMainRoutes.Conferences> {
        showConferences(it)
    }
    // Navigating to TvMainRoutes.Calls lands on CallsHistory first, and Dialer is reachable as a
    // sibling inside the nested graph.
    navigation<TvMainRoutes.Calls>(startDestination = CallsRoutes.CallsHistory) {
        composable<CallsRoutes.CallsHistory> {
            // The fragment's navigation requests arrive as TvRoute values and are sent to the
            // shared controller.
            FragmentComposable(
                TvCallsHistoryFragment::class.java,
                onNavigate = { navigateToRoute(navController, it) }
            )
        }

        composable<CallsRoutes.Dialer> {
            // The same controller fills both parameters, so local and root navigation from the
            // dialer act on this single graph.
            DialerPage(
                navController = navController,
                rootNavController = navController
            )
        }
    }

    composable<TvMainRoutes.Contacts> {
        showAddressBook(it)
    }

    composable<TvMainRoutes.Chats> {
        showChatsList(it)
    }

    composable<TvMainRoutes.Settings> {
        // Closing settings pops the back stack, which returns to whichever destination opened it.
        FragmentComposable(
            TvSettingsFragment::class.java,
            onClose = { popBackStack(navController) }
        )
    }
}

private fun navigateToRoute(navController: NavHostController, route: TvRoute) = navController.navigate(route)

private fun popBackStack(navController: NavHostController) = navController.popBackStack()
