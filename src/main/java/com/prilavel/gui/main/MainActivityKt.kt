package com.prilavel.gui.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.prilavel.videochat.R

/**
 * Checks if the current layout contains the tablet mode container.
 *
 * @return true if the tablet mode container is present, false otherwise
 */
fun FragmentActivity.isTabletMode() =
    findViewById<View>(R.id.tablet_mode_container) != null

/** The same check, in the property and argument forms that callers use. */
val FragmentActivity.isTabletMode: Boolean
    @JvmName("isTabletModeProperty") get() = isTabletMode()

@JvmName("isTabletModeOf")
fun isTabletMode(activity: FragmentActivity): Boolean = activity.isTabletMode()

/**
 * Navigates to the specified destination with singleTop mode
 * Optionally clears the back stack
 *
 * @param navController The NavController to use for navigation
 * @param destinationId The ID of the destination to navigate to
 * @param args Optional bundle of arguments to pass to the destination
 * @param popUpToStart Whether to clear the back stack up to the start destination
 */
fun navigateSingleTop(
    navController: NavController,
    destinationId: Int,
    args: Bundle? = null,
    popUpToStart: Boolean = false
) {
    // Single top keeps a second copy of the destination off the top of the back stack when it is
    // already shown.
    val navOptions = NavOptions.Builder()
        .setLaunchSingleTop(true)
        .apply {
            if (popUpToStart) {
                // Pops everything above the start destination but keeps the start itself, with no
                // saved state, so back returns to the start screen.
                setPopUpTo(
                    destinationId = navController.graph.startDestinationId,
                    inclusive = false,
                    saveState = false
                )
            }
        }
        .build()

    // Null args navigate without arguments.
    navController.navigate(destinationId, args, navOptions)
}

/** navigateSingleTop on this controller; withPop clears the back stack up to the start destination. */
@JvmName("navigateSingleTopOn")
fun NavController.navigateSingleTop(actionId: Int, args: Bundle? = null, withPop: Boolean = false) =
    navigateSingleTop(this, actionId, args, withPop)
