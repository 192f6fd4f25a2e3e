/*
 * Receives each distinct ToolbarState that NetworkToolbar moves into.
 */
package com.prilavel.gui.toolbars.network

interface NetworkToolbarObserver {
    fun onStatusChanged(value: ToolbarState)
}
