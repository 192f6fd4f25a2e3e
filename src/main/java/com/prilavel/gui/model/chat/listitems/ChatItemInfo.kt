/*
 * A chat item that adds nothing to the base ChatItem.
 */
package com.prilavel.gui.model.chat.listitems

import com.vc.jnilib.chat.JniChatItem

class ChatItemInfo constructor(jniChatItem: JniChatItem, isP2P: Boolean, contentType: ChatItemType) : ChatItem(jniChatItem, isP2P, contentType)
