/*
 * Pairs a chat id with a list of JniChatItem objects.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniChatItem

class EventGetPinnedMessagesFromChatCallback(
    val chatId: String,
    val jniChatItems: List<JniChatItem>,
)
