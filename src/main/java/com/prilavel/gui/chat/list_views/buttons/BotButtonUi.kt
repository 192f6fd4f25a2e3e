/*
 * Display data for one bot button: type picks the icon, style the color, label the text.
 */
package com.prilavel.gui.chat.list_views.buttons

import com.vc.jnilib.chat.JniChatButton

data class BotButtonUi(
    val type: JniChatButton.ButtonType,
    val style: JniChatButton.ButtonStyle,
    val label: String,
    val id: String
)
