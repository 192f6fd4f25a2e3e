/*
 * Receives the toolbar state computed from network and sync events.
 */
package com.prilavel.model

import com.prilavel.gui.toolbars.network.ToolbarState

interface NetworkStateChangeListener {
    fun onStateChanged(toolbarState: ToolbarState)
}
