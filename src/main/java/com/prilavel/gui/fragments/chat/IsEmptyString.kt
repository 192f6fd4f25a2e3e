/*
 * A reusable predicate that is true only for a zero-length string.
 */
package com.prilavel.gui.fragments.chat

object IsEmptyString: (String)->Boolean {
    override fun invoke(text: String): Boolean {
        return text.length == 0
    }
}
