/*
 * Immutable pairing of a ChatPopupActions value with a JniChatItem; both properties are read-only.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniChatItem

class EventChatPopupActionWasClicked(
    val chatPopupAction: ChatPopupActions,
    val item: JniChatItem
)
