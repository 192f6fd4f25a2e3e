/*
 * Represents UI text as a string resource id, a plain string or a spannable builder. Any of these
 * can be turned into a String, either during composition or from a Resources object. Spannable
 * values lose their spans when converted.
 */
package com.vc.utils

import android.content.res.Resources
import android.text.SpannableStringBuilder
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed interface TextValue {
    data class TextResource(@param:StringRes val resId: Int) : TextValue
    data class TextString(val value: String) : TextValue
    data class Spannable(val value: SpannableStringBuilder) : TextValue
}

/**
 * Must be called from a composable, because stringResource reads resources from the current
 * composition.
 */
@Composable
fun TextValue.asString(): String = when (this) {
    is TextValue.TextString -> value
    is TextValue.TextResource -> stringResource(resId)
    is TextValue.Spannable -> value.toString()
}

/**
 * Works outside Compose; the caller supplies the Resources used to look up the id.
 */
fun TextValue.asString(resources: Resources): String = when (this) {
    is TextValue.TextString -> value
    is TextValue.TextResource -> resources.getString(resId)
    is TextValue.Spannable -> value.toString()
}
