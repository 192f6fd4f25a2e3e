/*
 * Supplies a preview body for DialerPageCompose. It passes a state holding the text "123", an
 * empty list and TEL mode, plus the number 20 and a new FocusRequester. The three callbacks all
 * ignore their input and differ only in what they accept: keyboard actions, page actions or dialed
 * text.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.runtime.Composable
import com.prilavel.tv.gui.fragments.dialer.intent.TvDialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import com.prilavel.tv.gui.fragments.dialer.model.TvDialerPageState
import androidx.compose.ui.focus.FocusRequester

/**
 * Лямбды превью для страницы номеронабирателя.
 */
internal object ComposableSingletonsTvDialerPageKt {
    /**
     * Содержимое превью страницы номеронабирателя.
     */
    internal val dialerPageContent: @Composable () -> Unit = {
        DialerPageCompose(
            TvDialerPageState("123", emptyList(), selectedMode = DialerKeyboardMode.TEL),
            20,
            FocusRequester(),
            ::ignorePageDialerAction,
            ::ignorePageAction,
            ::ignoreDialedText
        )
    }

    /**
     * Ignores page-level actions.
     */
    private fun ignorePageAction(action: TvDialerAction) {}

    /**
     * Ignores keyboard actions.
     */
    private fun ignorePageDialerAction(action: DialerAction) {}

    /**
     * Ignores the dialed text it is given.
     */
    private fun ignoreDialedText(text: String) {}
}
