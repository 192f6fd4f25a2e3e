/*
 * Lists the two row buttons, call and info, that can be told apart when focused.
 */
package com.prilavel.tv.gui.fragments.dialer.view

internal enum class FocusedButton {
    CALL_BUTTON,
    INFO_BUTTON
}
