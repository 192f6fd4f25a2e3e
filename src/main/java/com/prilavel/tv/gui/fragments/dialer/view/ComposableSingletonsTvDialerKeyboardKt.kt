/*
 * Supplies a preview body that draws DialerKeyboard, wrapped to its content, in TEL mode with the
 * third argument set to true and every emitted action dropped.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import androidx.compose.foundation.layout.wrapContentSize

/**
 * Лямбды превью для клавиатуры номеронабирателя.
 */
internal object ComposableSingletonsTvDialerKeyboardKt {
    /**
     * Содержимое превью клавиатуры.
     */
    internal val dialerKeyboardContent: @Composable () -> Unit = {
        DialerKeyboard(
            Modifier.wrapContentSize(),
            DialerKeyboardMode.TEL,
            true
        ) { ignoreKeyboardAction(it) }
    }

    /**
     * Receives each action through the trailing lambda and ignores it.
     */
    private fun ignoreKeyboardAction(action: DialerAction) {}
}
