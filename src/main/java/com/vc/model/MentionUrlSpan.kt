/*
 * Link span for a user mention that keeps the '@'-prefixed user id and the chat id, and draws in
 * the theme's primary color without an underline.
 */
package com.vc.model

import android.text.TextPaint
import android.text.style.URLSpan
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.JniChatManager

class MentionUrlSpan(userId: String, val chatId: String?) :
    URLSpan(JniChatManager.GetInstance().MsgTextFromInput(userId.castUserId(), chatId)),
    ThemeChangeListener {

    var userId = ""

    init {
        this.userId = userId.castUserId()
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.linkColor = getPrimaryColor()
        super.updateDrawState(tp)
        tp.isUnderlineText = false
    }

    companion object {
        private fun String.castUserId() = if (this[0] == '@') this else "@${this}"
    }
}
