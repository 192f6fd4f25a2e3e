package com.vc.utils

import android.text.SpannableStringBuilder
import androidx.annotation.StringRes

/**
 * Text given as a string resource, a plain string, or a styled builder, to be resolved later.
 */
sealed interface TextValue {
    data class TextResource(@param:StringRes val resId: Int) : TextValue
    data class TextString(val value: String) : TextValue
    data class Spannable(val value: SpannableStringBuilder) : TextValue
}
