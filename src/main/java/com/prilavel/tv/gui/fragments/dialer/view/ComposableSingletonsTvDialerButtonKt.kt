/*
 * Supplies the preview body for the dialer button: a single "1" symbol key in TEL mode that
 * discards its actions. DialerButtonPreview passes this lambda to TvPreviewTheme, which supplies
 * the theme values DialerButton looks up.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerButtonConfig
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import androidx.compose.foundation.layout.wrapContentSize

/**
 * Лямбды превью для [DialerButtonPreview].
 */
internal object ComposableSingletonsTvDialerButtonKt {
    /**
     * Содержимое превью кнопки номеронабирателя.
     */
    internal val dialerButtonContent: @Composable () -> Unit = {
        DialerButton(
            modifier = Modifier.wrapContentSize(),
            config = DialerButtonConfig.symbol("1"),
            currentMode = DialerKeyboardMode.TEL,
            onAction = ::ignoreDialerAction
        )
    }

    /**
     * Discards whatever action arrives, so activating the preview key causes no side effects.
     */
    private fun ignoreDialerAction(action: DialerAction) {}
}
