/*
 * Row model for dividers and membership or chat-edit events.
 */
package com.prilavel.gui.models.chat.listitems

import com.vc.jnilib.chat.JniChatItem

class InfoItem(
    jniChatItem: JniChatItem,
    multiChat: Boolean,
    type: ChatItemType
) : ChatItem(jniChatItem, multiChat, type)
