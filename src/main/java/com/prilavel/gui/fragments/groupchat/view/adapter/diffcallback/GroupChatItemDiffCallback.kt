/*
 * Items count as the same entry whenever their type matches, and contents are unchanged only when
 * the items are equal, so DiffUtil reports changes between same-typed items.
 */
package com.prilavel.gui.fragments.groupchat.view.adapter.diffcallback

import androidx.recyclerview.widget.DiffUtil
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatItem

object GroupChatItemDiffCallback : DiffUtil.ItemCallback<GroupChatItem>() {
    override fun areItemsTheSame(oldItem: GroupChatItem, newItem: GroupChatItem): Boolean {
        return oldItem.type == newItem.type
    }

    override fun areContentsTheSame(oldItem: GroupChatItem, newItem: GroupChatItem): Boolean {
        return oldItem == newItem
    }
}
