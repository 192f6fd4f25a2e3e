package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerButtonConfig
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import unnamed.kt7

/**
 * Лямбды превью для [DialerButtonPreview].
 */
internal object ComposableSingletonsTvDialerButtonKt {
    /**
     * Содержимое превью кнопки номеронабирателя.
     */
    internal val dialerButtonContent: @Composable () -> Unit = {
        DialerButton(
            modifier = kt7.s(Modifier, null, 3),
            config = DialerButtonConfig.symbol("1"),
            currentMode = DialerKeyboardMode.TEL,
            onAction = ::ignoreDialerAction
        )
    }

    /**
     * Swallows every dialer action, so pressing the button in a preview only changes its focus
     * look.
     */
    private fun ignoreDialerAction(action: DialerAction) {}
}
