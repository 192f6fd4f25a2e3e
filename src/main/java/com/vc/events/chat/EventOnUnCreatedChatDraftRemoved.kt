/*
 * Wraps one read-only chat id string given to the constructor.
 */
package com.vc.events.chat

class EventOnUnCreatedChatDraftRemoved(
    val chatId: String,
)
