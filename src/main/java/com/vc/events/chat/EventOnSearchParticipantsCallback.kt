/*
 * Holds a chat id, the query string and a list of JniParticipant.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniParticipant

class EventOnSearchParticipantsCallback(
    val chatId: String,
    val query: String,
    val participants: List<JniParticipant>,
)
