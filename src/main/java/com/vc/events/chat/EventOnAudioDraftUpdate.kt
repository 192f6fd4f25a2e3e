/*
 * Data class with one chat id, so equality compares only that id.
 */
package com.vc.events.chat

data class EventOnAudioDraftUpdate(
    val chatId: String,
)
