/*
 * Dialog text held as a spannable builder, a plain string, or a string resource id.
 */
package com.vc.gui.dialogs.tc_dialogs.elements

import android.text.SpannableStringBuilder
import androidx.annotation.StringRes

sealed interface TextValue {
    data class Spannable(val value: SpannableStringBuilder) : TextValue
    data class Text(val value: String) : TextValue
    data class Res(@get:StringRes val value: Int) : TextValue
}
