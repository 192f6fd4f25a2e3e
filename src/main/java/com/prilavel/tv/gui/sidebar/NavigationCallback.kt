/*
 * A callback for moving to a TvRoute or closing the current fragment.
 */
package com.prilavel.tv.gui.sidebar

import com.prilavel.tv.navigation.TvRoute

interface NavigationCallback {

    fun navigateTo(route: TvRoute)
    fun closeFragment()
}
