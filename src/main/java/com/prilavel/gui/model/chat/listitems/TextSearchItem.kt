/*
 * Contract for chat items that highlight found search text. Both setters default to no-ops, and
 * textString gives "null" when text is null.
 */
package com.prilavel.gui.model.chat.listitems

import android.text.SpannableString

interface TextSearchItem {

    fun setFoundedText(foundText: String){}
    fun clearFoundText(){}

    val text: SpannableString?

    val textString: String
        get() = text.toString()

    var foundText: String

    var containsFoundText: Boolean
}
