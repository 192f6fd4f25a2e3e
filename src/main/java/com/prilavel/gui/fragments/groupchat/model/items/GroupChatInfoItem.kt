/*
 * Immutable header entry for a group chat that holds its title, participant count, optional peer
 * entry and optional avatar and background images.
 */
package com.prilavel.gui.fragments.groupchat.model.items

import android.graphics.Bitmap
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType
import com.vc.data.contacts.abitems.ABPeerItem

data class GroupChatInfoItem(
    val chatId: String,
    val item: ABPeerItem?,
    val title: String,
    val participantsCount: Int,
    val chatAvatar: Bitmap?,
    val chatBackground: Bitmap?,
) : GroupChatItem(GroupChatItemType.GROUP_CHAT_INFO_ITEM)
