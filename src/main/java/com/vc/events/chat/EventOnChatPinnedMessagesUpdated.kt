/*
 * Wraps a single read-only chat id string; no other state is kept.
 */
package com.vc.events.chat

class EventOnChatPinnedMessagesUpdated(
    val chatId: String,
)
