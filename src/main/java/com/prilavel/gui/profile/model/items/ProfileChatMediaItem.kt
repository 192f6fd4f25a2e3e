/*
 * A MEDIA profile entry with the same fields as the file entry. Apart from its class, only the
 * item type sent to ProfileItem tells the two apart.
 */
package com.prilavel.gui.profile.model.items

import com.prilavel.gui.logic.binders.ChatFileItem
import com.prilavel.gui.profile.model.type.ProfileItemType
import com.vc.data.chat.Files.IFileHolder
import com.vc.jnilib.chat.JniChatFile
import com.vc.jnilib.chat.JniChatItem

data class ProfileChatMediaItem(
    override val chatId: String,
    override val file: JniChatFile,
    override var fileHolder: IFileHolder? = null,
    override val jniChatItem: JniChatItem
) :
    ProfileItem(ProfileItemType.MEDIA), ChatFileItem
