package com.prilavel.features.forward.presentation.fragments

import androidx.compose.runtime.Composable
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import unnamed.b81
import unnamed.cb6
import unnamed.g74

/**
 * Иконка «Назад», закрашенная цветом headerElement.
 */
internal val lambda_backIconContent: @Composable () -> Unit = {
    g74.c(
        painter = cb6.a(R.drawable.ic_back_icon),
        contentDescription = null,
        tint = PrilavelTheme.colors.headerElement,
    )
}

/**
 * Иконка очистки адресата переадресации, закрашенная цветом accent1.
 */
internal val lambda_clearRecipientContent: @Composable () -> Unit = {
    g74.c(
        painter = cb6.a(R.drawable.ic_clear_forward_contact),
        contentDescription = b81.c(R.string.fwd_clear_recipient),
        tint = PrilavelTheme.colors.accent1,
    )
}
