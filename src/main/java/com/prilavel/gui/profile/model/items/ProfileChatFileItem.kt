/*
 * A FILE profile entry that holds a chat file, its chat id and chat item. fileHolder is mutable
 * and starts as null.
 */
package com.prilavel.gui.profile.model.items

import com.prilavel.gui.logic.binders.ChatFileItem
import com.prilavel.gui.profile.model.type.ProfileItemType
import com.vc.data.chat.Files.IFileHolder
import com.vc.jnilib.chat.JniChatFile
import com.vc.jnilib.chat.JniChatItem

data class ProfileChatFileItem(
    override val chatId: String,
    override val file: JniChatFile,
    override var fileHolder: IFileHolder? = null,
    override val jniChatItem: JniChatItem,
) :
    ProfileItem(ProfileItemType.FILE), ChatFileItem
