/*
 * Wraps one JniChatItem, exposed read-only as jniChatItem.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniChatItem

class EventOnMessageReceived(
    val jniChatItem: JniChatItem,
)
