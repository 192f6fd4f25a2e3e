/*
 * Wraps a ChatData instance, exposed read-only as chatData.
 */
package com.vc.events.chat

import com.vc.data.chat.ChatData

class EventOnUnCreatedChatDraftAdded(
    val chatData: ChatData,
)
