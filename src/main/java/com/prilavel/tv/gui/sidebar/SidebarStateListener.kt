/*
 * Exposes the sidebar's open or closed state as a StateFlow, with calls to set it, toggle it,
 * allow opening and attempt opening.
 */
package com.prilavel.tv.gui.sidebar

import kotlinx.coroutines.flow.StateFlow

interface SidebarStateListener {
    val sidebarState: StateFlow<SidebarState>
    fun toggleState()
    fun setState(state: SidebarState)
    fun setCanOpenSidebar(canOpenSidebar: Boolean)
    fun tryToOpenSidebar(): Boolean
}
