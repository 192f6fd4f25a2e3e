/*
 * Contract for list view holders that fill their views from a ChatItem.
 */
package com.prilavel.gui.chat.list_views

import com.prilavel.gui.model.chat.listitems.ChatItem

interface ChatItemBindViewHolder {
    fun bind(item: ChatItem)
}
