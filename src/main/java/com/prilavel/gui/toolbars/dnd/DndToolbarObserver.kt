/*
 * Callback pair that DndToolbar calls with the effective do-not-disturb state.
 */
package com.prilavel.gui.toolbars.dnd

interface DndToolbarObserver {
    fun onDnd()
    fun onRemoveDnd()
}
