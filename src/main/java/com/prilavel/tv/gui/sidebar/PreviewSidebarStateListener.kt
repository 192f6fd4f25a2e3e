/*
 * A do-nothing SidebarStateListener for previews: its state stays SidebarClosed, set and toggle
 * calls have no effect, and tryToOpenSidebar always returns false.
 */
package com.prilavel.tv.gui.sidebar

import kotlinx.coroutines.flow.MutableStateFlow

object PreviewSidebarStateListener : SidebarStateListener {
    override fun setState(state: SidebarState) {}
    override val sidebarState: MutableStateFlow<SidebarState> = MutableStateFlow(SidebarState.SidebarClosed)

    override fun toggleState() {}
    override fun setCanOpenSidebar(canOpenSidebar: Boolean) { }
    override fun tryToOpenSidebar(): Boolean = false

}
