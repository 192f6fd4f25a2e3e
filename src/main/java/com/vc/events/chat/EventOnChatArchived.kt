/*
 * Carries only the chat id, a read-only string set at construction.
 */
package com.vc.events.chat

class EventOnChatArchived(
    val chatId: String,
)
