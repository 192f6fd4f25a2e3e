/*
 * Wraps one read-only chat id string passed at construction.
 */
package com.vc.events.chat

class EventSyncChat(
    val chatId: String,
)
