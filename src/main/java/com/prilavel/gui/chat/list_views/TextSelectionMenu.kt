/*
 * Menu item ids and string resource titles for the copy, quote and select-all actions of text
 * selection.
 */
package com.prilavel.gui.chat.list_views

import com.prilavel.media.R

class TextSelectionMenu {
    companion object {
        const val COPY_ID = 1
        const val QUOTE_ID = 2
        const val SELECT_ALL_ID = 3
        val COPY_TITLE = R.string.chat_option_item_copy
        val QUOTE_TITLE = R.string.btn_quote
        val SELECT_ALL_TITLE = R.string.select_all
    }
}
