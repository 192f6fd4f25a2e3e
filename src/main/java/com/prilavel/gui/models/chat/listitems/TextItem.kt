/*
 * Holds a text chat message as a spannable built from the styled native message text, with search
 * highlighting applied on top and a text colour chosen by device mode.
 */
package com.prilavel.gui.models.chat.listitems

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder

import androidx.core.text.b_2

import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.ChatUtils
import com.vc.utils.ConfigurationHelper
import com.vc.jnilib.chat.JniChatItem

class TextItem(jniChatItem: JniChatItem, isOutgoing: Boolean, type: ChatItemType) : ChatItem(jniChatItem, isOutgoing, type) {
    var textColor = Color.WHITE
    lateinit var text: SpannableString

    init {
        setText()
        setTextColor()
    }

    /**
     * Rebuilding from the raw message discards any spans added by selectFoundText.
     */
    fun clearFoundText() = setText()

    fun selectFoundText(foundText: String) {
        text = ChatUtils.setBackgroundSearchTxt(text, foundText)
    }

    private fun setText() {
        val spanned =
            b_2.a(JniChatManager.GetInstance().StyledMsgText(jniChatItem.text))
        text = SpannableString(SpannableStringBuilder(spanned))
    }

    private fun setTextColor() {
        // Outside TV mode the colour stays white.
        if (ConfigurationHelper.isAndroidTvMode()) {
            textColor = primaryTextColor
        }
    }
}
