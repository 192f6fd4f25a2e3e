/*
 * Carries a chat id and a call id, both read-only strings.
 */
package com.vc.events.chat

class EventOnActivityRemoved(
    val chatId: String,
    val callId: String,
)
