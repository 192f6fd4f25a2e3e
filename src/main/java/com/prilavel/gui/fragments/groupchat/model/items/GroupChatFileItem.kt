/*
 * File-type group chat list entry, exposed through the ChatFileItem contract.
 */
package com.prilavel.gui.fragments.groupchat.model.items

import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType
import com.prilavel.gui.logic.binders.ChatFileItem
import com.vc.data.chat.Files.IFileHolder
import com.vc.jnilib.chat.JniChatFile
import com.vc.jnilib.chat.JniChatItem

/**
 * fileHolder starts null and can be reassigned, but as a constructor property it feeds the
 * generated equals and hashCode, so setting it changes both.
 */
data class GroupChatFileItem(
    override val chatId: String,
    override val file: JniChatFile,
    override var fileHolder: IFileHolder? = null,
    override val jniChatItem: JniChatItem,
) : GroupChatItem(GroupChatItemType.FILE_ITEM),
    ChatFileItem
