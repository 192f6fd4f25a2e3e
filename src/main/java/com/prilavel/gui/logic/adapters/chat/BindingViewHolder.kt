/*
 * Chat list view holders implement this to fill their views from a ChatItem.
 */
package com.prilavel.gui.logic.adapters.chat

import com.prilavel.gui.models.chat.listitems.ChatItem

interface BindingViewHolder {
    fun bind(chatItem: ChatItem)
}
