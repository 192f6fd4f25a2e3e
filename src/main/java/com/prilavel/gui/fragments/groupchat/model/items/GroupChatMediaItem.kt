/*
 * Media-type group chat list entry that shares the ChatFileItem contract with file entries.
 */
package com.prilavel.gui.fragments.groupchat.model.items

import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType
import com.prilavel.gui.logic.binders.ChatFileItem
import com.vc.data.chat.Files.IFileHolder
import com.vc.jnilib.chat.JniChatFile
import com.vc.jnilib.chat.JniChatItem

/**
 * Assigning fileHolder later changes equals and hashCode, because every constructor property of a
 * data class takes part in both.
 */
data class GroupChatMediaItem(
    override val chatId: String,
    override val file: JniChatFile,
    override var fileHolder: IFileHolder? = null,
    override val jniChatItem: JniChatItem,
) : GroupChatItem(GroupChatItemType.MEDIA),
    ChatFileItem
