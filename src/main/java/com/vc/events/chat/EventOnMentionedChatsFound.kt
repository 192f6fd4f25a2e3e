/*
 * Wraps one array of JniMentionedChats entries set at construction.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniMentionedChats

class EventOnMentionedChatsFound(
    val items: Array<JniMentionedChats>,
)
