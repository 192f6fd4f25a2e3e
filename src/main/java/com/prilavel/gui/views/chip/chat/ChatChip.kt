/*
 * Shows one chat as a chip, labelled with the chat title, with the chat's rounded avatar as its
 * icon and the chat id as its item id.
 */
package com.prilavel.gui.views.chip.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.prilavel.gui.views.chip.BaseChip
import com.vc.data.chat.ChatData
import com.vc.gui.logic.AvatarHelper

@SuppressLint("ViewConstructor")
class ChatChip(context: Context, data: ChatData) : BaseChip<ChatData>(context, data) {
    override val displayName: String get() = data.title

    /**
     * Each read fetches the avatar again and wraps it in a new drawable.
     */
    override val icon: Drawable get() {
        val bitmap = AvatarHelper.getRoundedAvatarByChatId(data.chatId)
        return BitmapDrawable(resources, bitmap)
    }

    override val itemId: String get() = data.chatId

    companion object {
        fun create(context: Context, data: ChatData) = ChatChip(context, data)
    }
}
