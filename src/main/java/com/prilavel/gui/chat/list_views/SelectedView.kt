/*
 * Contract for rows with a selection checkbox and a selected state that can be animated.
 */
package com.prilavel.gui.chat.list_views

interface SelectedView {
    fun setSelectedCheckBoxVisibility(visibility: Boolean)
    fun setSelected(selected: Boolean, animated: Boolean)
}
