/*
 * Describes one dialer button, either a text label or an icon with a content description, tied to
 * a DialerAction. The private constructor forces creation through the three companion factories.
 */
package com.prilavel.tv.gui.fragments.dialer.model

class DialerButtonConfig private constructor(
    val text: String? = null,
    val icon: Int? = null,
    val contentDescription: Int? = null,
    val action: DialerAction
) {
    companion object {
        /**
         * Label and appended text are the same string, so "5" shows "5" and appends "5".
         */
        fun symbol(symbol: String) = DialerButtonConfig(
            text = symbol,
            action = DialerAction.AddSymbol(symbol)
        )
        fun action(icon: Int, contentDescription: Int, action: DialerAction) =
            DialerButtonConfig(
                icon = icon,
                contentDescription = contentDescription,
                action = action
            )
        fun mode(
            text: String,
            mode: DialerKeyboardMode
        ) = DialerButtonConfig(
            text = text,
            action = DialerAction.ChangeMode(mode)
        )
    }
}
