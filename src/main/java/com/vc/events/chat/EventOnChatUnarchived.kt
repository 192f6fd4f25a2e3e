/*
 * Wraps one read-only chat id string supplied at construction time.
 */
package com.vc.events.chat

class EventOnChatUnarchived(
    val chatId: String,
)
