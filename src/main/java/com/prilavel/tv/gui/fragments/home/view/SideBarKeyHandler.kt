package com.prilavel.tv.gui.fragments.home.view

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.prilavel.tv.gui.activities.TvUserProfileActivity
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.gui.sidebar.SidebarStateListener
import com.prilavel.tv.gui.sidebar.TvMenuItem
import com.prilavel.tv.navigation.TvMainRoutes
import com.vc.data.contacts.MyProfile
import com.vc.intent.CustomIntent
import unnamed.bu5
import unnamed.cw1
import unnamed.d40
import unnamed.nn4
import unnamed.pn4
import unnamed.rk3

/**
 * Built once per set of remember keys in sideBarModifier, so a new currentFocusIndex or menu list
 * yields a new handler.
 */
internal class SideBarKeyHandler(
    private val sidebarStateListener: SidebarStateListener,
    private val focusManager: rk3,
    private val menuItems: List<TvMenuItem>,
    private val currentFocusIndex: Int,
    private val context: Context,
    private val navController: bu5,
) : (pn4) -> Boolean {

    override operator fun invoke(event: pn4): Boolean {
        return handleKeyEvent(event.b() )
    }

    fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        val upDown = cw1.c(keyEvent)
        // only events of type 1 (key up) are handled, all others are consumed
        if (upDown != 1) {
            return true
        }
        when(d40.a(keyEvent.keyCode)) {
            nn4.n(),
            nn4.b(),
            nn4.f() -> {
                sidebarStateListener.setState( SidebarState.SidebarClosed )
                focusManager.d( 4 ) // focus direction: right
            }

            nn4.o() -> {
                // On the Home entry, up opens the own profile screen instead of moving within the
                // menu.
                if (menuItems[currentFocusIndex].destination == TvMainRoutes.Home) {
                    with (Intent(context, TvUserProfileActivity::class.java)) {
                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        putExtra(CustomIntent.EXTRA_PEER_ID, MyProfile.GetContact().GetId())
                        context.startActivity( this )
                    }
                } else {
                    // Index 0 stays 0 so an up press on the first item cannot read index -1; from
                    // any later item the previous item's destination is opened.
                    val mappedFocusIndex = if (currentFocusIndex >= 1) currentFocusIndex - 1 else currentFocusIndex

                    navController.r( menuItems[mappedFocusIndex].destination ) {
                        d()
                    }
                }
            }

            nn4.l() -> {
                // Down on the last item does nothing, so menuItems is never read past its end; the
                // key is still consumed by the final return true.
                if (currentFocusIndex < menuItems.size - 1) {
                    navController.r(
                        menuItems[currentFocusIndex + 1].destination
                    ) {
                        d()
                    }
                }
            }

            nn4.p(),
            nn4.k(),
            nn4.e() -> {
                val currentDestination = navController.h()
                // Select toggles the sidebar only when the route already shown matches the focused
                // item; selecting any other item is consumed without effect.
                if (currentDestination?.c() == menuItems[currentFocusIndex].destination) {
                    sidebarStateListener.toggleState()
                }
            }

            else -> {
                return false
            }
        }

        return true
    }
}
