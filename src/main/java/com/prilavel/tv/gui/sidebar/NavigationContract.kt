/*
 * Implementers receive the NavigationCallback they use through this single setter.
 */
package com.prilavel.tv.gui.sidebar

interface NavigationContract {
    fun setNavigationCallback(navigationCallback: NavigationCallback)
}
