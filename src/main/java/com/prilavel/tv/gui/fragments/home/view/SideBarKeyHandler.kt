/*
 * Turns remote key presses in the sidebar into sidebar state changes, navigation and focus moves.
 * SideBarKeyHandler is itself the (KeyEvent) -> Boolean callback given to onPreviewKeyEvent. It
 * acts on the menu item at the index it was built with, and expects that index to be valid for
 * menuItems.
 */
package com.prilavel.tv.gui.fragments.home.view

import android.content.Context
import android.content.Intent
import com.prilavel.tv.gui.activities.TvUserProfileActivity
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.gui.sidebar.SidebarStateListener
import com.prilavel.tv.gui.sidebar.TvMenuItem
import com.prilavel.tv.navigation.TvMainRoutes
import com.vc.data.contacts.MyProfile
import com.vc.intent.CustomIntent
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute

internal class SideBarKeyHandler(
    private val sidebarStateListener: SidebarStateListener,
    private val focusManager: FocusManager,
    private val menuItems: List<TvMenuItem>,
    private val currentFocusIndex: Int,
    private val context: Context,
    private val navController: NavController,
) : (KeyEvent) -> Boolean {

    override operator fun invoke(event: KeyEvent): Boolean {
        return handleKeyEvent(event)
    }

    fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        val upDown = keyEvent.type
        // only events of type 1 (key up) are handled, all others are consumed
        if (upDown != KeyEventType.KeyUp) {
            return true
        }
        when(keyEvent.key) {
            Key.DirectionRight,
            Key.Back,
            Key.Escape -> {
                // Closes the sidebar, then moves focus right, out of the sidebar and into the
                // content.
                sidebarStateListener.setState( SidebarState.SidebarClosed )
                focusManager.moveFocus( FocusDirection.Right ) // focus direction: right
            }

            Key.DirectionUp -> {
                // On the Home item, Up opens the profile activity for MyProfile's contact id
                // instead of navigating. REORDER_TO_FRONT brings an existing instance forward
                // rather than starting another one.
                if (menuItems[currentFocusIndex].destination == TvMainRoutes.Home) {
                    with (Intent(context, TvUserProfileActivity::class.java)) {
                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        putExtra(CustomIntent.EXTRA_PEER_ID, MyProfile.GetContact().GetId())
                        context.startActivity( this )
                    }
                } else {
                    // Moves to the item above, so index 3 goes to item 2. At index 0 the index
                    // stays at 0 and navigates to that same item, and launchSingleTop avoids
                    // stacking a duplicate if that item is already on top.
                    val mappedFocusIndex = if (currentFocusIndex >= 1) currentFocusIndex - 1 else currentFocusIndex

                    navController.navigate( menuItems[mappedFocusIndex].destination ) {
                        launchSingleTop = true
                    }
                }
            }

            Key.DirectionDown -> {
                // On the last item, such as index 4 of 5, nothing happens, but the key is still
                // consumed.
                if (currentFocusIndex < menuItems.size - 1) {
                    navController.navigate(
                        menuItems[currentFocusIndex + 1].destination
                    ) {
                        launchSingleTop = true
                    }
                }
            }

            Key.DirectionCenter,
            Key.Enter,
            Key.NumPadEnter -> {
                val currentDestination = navController.currentDestination
                // Select toggles the sidebar only when the shown screen already matches the
                // focused item's route. Otherwise the key is consumed with no effect.
                if (currentDestination?.hasRoute(menuItems[currentFocusIndex].destination::class) == true) {
                    sidebarStateListener.toggleState()
                }
            }

            else -> {
                // The key up of any other key is not consumed and passes on.
                return false
            }
        }

        return true
    }
}
