package com.prilavel.gui.model.chat.listitems

import com.vc.jnilib.chat.JniChatItem

/**
 * Adds nothing to ChatItem; the class only makes the item kind distinct.
 */
class ChatItemInfo constructor(item: JniChatItem, isOutgoing: Boolean, type: ChatItemType) : ChatItem(item, isOutgoing, type)
