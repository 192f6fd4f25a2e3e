package com.vc.utils

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Composable variant; resource lookup goes through stringResource, so it may only be called during
 * composition.
 */
@Composable
fun asString(value: TextValue): String = when (value) {
    is TextValue.TextString -> value.value
    is TextValue.TextResource -> stringResource(value.resId)
    is TextValue.Spannable -> value.value.toString()
}

/**
 * Non-composable variant for code outside composition; needs Resources supplied by the caller.
 */
fun TextValue.asString(resources: Resources): String = when (this) {
    is TextValue.TextString -> value
    is TextValue.TextResource -> resources.getString(resId)
    is TextValue.Spannable -> value.toString()
}
