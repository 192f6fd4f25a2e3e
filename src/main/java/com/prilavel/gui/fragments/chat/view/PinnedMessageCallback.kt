/*
 * Handles confirmation of a pin or unpin dialog for one chat message. If the message was pinned,
 * it is removed from the chat's pinned messages through the native chat manager; otherwise it is
 * added. Then a short toast confirms the action.
 */
package com.prilavel.gui.fragments.chat.view

import android.widget.Toast
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.media.R
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.jnilib.chat.JniChatManager

internal class PinnedMessageCallback(
    private val isPinned: Boolean,
    private val chatId: String,
    private val item: ChatItem,
    private val fragment: ChatFragment
) : DialogCallback {
    override fun onComplete(s: String?, o: Any) {
        // The dialog's extra argument counts as a flag only when it is a Boolean; anything else
        // means false, and the flag is used only when pinning.
        val unpinAnyWay = (o as? Boolean) ?: false
        val messageStringRes =
            if (isPinned) R.string.message_has_been_unpinned else R.string.message_is_pinned
        if (isPinned) {
            JniChatManager.GetInstance()
                .RemovePinnedMessageFromChat(chatId, item.id)
        } else {
            JniChatManager.GetInstance()
                .AddPinnedMessageToChat(
                    chatId,
                    item.id,
                    unpinAnyWay
                )
        }
        Toast.makeText(fragment.requireContext(), messageStringRes, Toast.LENGTH_SHORT).show()
    }
}
