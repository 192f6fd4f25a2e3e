/*
 * Lets callers reach a row's selectable text and turn its link handling on or off.
 */
package com.prilavel.gui.chat.list_views

interface SelectableTextHolder {
    fun enableMovementMethod(enable: Boolean)
    fun getSelectableTextView(): SelectableTextView?
}
