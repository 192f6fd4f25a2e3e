/*
 * Told by the chat adapter before a holder is rebound and after binding.
 */
package com.prilavel.gui.logic.adapters.chat

import com.prilavel.gui.chat.list_views.ChatViewHolder

interface OnBindViewHolderListener {
    fun onViewHolderBind(messageId: String)

    fun onViewHolderUnBind(viewHolder: ChatViewHolder)
}
