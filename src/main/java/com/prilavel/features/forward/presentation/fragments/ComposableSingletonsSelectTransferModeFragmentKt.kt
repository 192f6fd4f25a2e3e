package com.prilavel.features.forward.presentation.fragments

import androidx.compose.runtime.Composable
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon

/**
 * Иконка «Назад», закрашенная цветом headerElement.
 */
internal val lambda_backIconContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_back_icon),
        contentDescription = null,
        tint = PrilavelTheme.colors.headerElement,
    )
}

/**
 * Иконка очистки адресата переадресации, закрашенная цветом accent1.
 */
internal val lambda_clearRecipientContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_clear_forward_contact),
        contentDescription = stringResource(R.string.fwd_clear_recipient),
        tint = PrilavelTheme.colors.accent1,
    )
}
