/*
 * Actions a dialer button triggers: delete, call, append a symbol or switch keyboard mode.
 */
package com.prilavel.tv.gui.fragments.dialer.model

sealed class DialerAction {
    object Delete : DialerAction()
    object Call : DialerAction()
    data class AddSymbol(val symbol: String) : DialerAction()
    data class ChangeMode(val buttonMode: DialerKeyboardMode) : DialerAction()
}
