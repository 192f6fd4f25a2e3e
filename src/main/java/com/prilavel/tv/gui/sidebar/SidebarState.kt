/*
 * The two sidebar states, open or closed, held in SidebarStateListener's state flow.
 */
package com.prilavel.tv.gui.sidebar

sealed interface SidebarState {
    data object SidebarOpen : SidebarState
    data object SidebarClosed : SidebarState
}
