/*
 * Data class around a chat id, so equality and hashing use only it.
 */
package com.vc.events.chat

data class EventScrollChatToLatest(
    val chatId: String,
)
