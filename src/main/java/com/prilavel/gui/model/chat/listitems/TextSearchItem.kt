package com.prilavel.gui.model.chat.listitems

import android.text.SpannableString

/**
 * Items whose text can be highlighted for a search match; the setters do nothing by default.
 */
interface TextSearchItem {

    fun setFoundedText(foundText: String){}
    fun clearFoundText(){}

    fun getText() : SpannableString

    fun getTextString(): String{
        return getText().toString()
    }

    var foundText: String

    var containsFoundText: Boolean
}
