/*
 * Entry for the toggle rows of one chat.
 */
package com.prilavel.gui.fragments.groupchat.model.items

import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType
import com.vc.jnilib.chat.ChatManagerHelper

class GroupChatSwitchersItem(
    val chatId: String
) : GroupChatItem(GroupChatItemType.SWITCHERS_ITEM) {

    /**
     * Read once at construction as the inverse of the chat's mute flag; later mute changes appear
     * only when assigned here.
     */
    var isMuteSwitcherEnable: Boolean = !ChatManagerHelper.isMuteChatNotification(chatId)
}
