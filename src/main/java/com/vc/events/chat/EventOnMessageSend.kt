/*
 * Wraps one JniChatItem, exposed read-only as jniChatItem, with nothing else.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniChatItem

class EventOnMessageSend(
    val jniChatItem: JniChatItem,
)
