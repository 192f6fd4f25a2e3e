/*
 * Turns a newly received message into list items for this view model's chat. For a file message,
 * it wraps the latest chat file record and its file holder in a GroupChatFileItem and adds it to
 * _files. If the message counts as an image, the same data also goes to _media as a
 * GroupChatMediaItem.
 */
package com.prilavel.gui.fragments.groupchat.viewmodel

import com.prilavel.gui.fragments.groupchat.model.items.GroupChatFileItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatMediaItem
import com.vc.data.chat.Files.ChatFileManager
import com.vc.events.chat.EventOnNewMessageReceived
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import java.util.Objects

suspend fun GroupChatViewModel.handleNewChatMessage(event: EventOnNewMessageReceived) {
    when {
        // Messages for other chats are dropped, and non-file messages match no branch and add
        // nothing.
        event.jniChatItem.chatId != chatId -> return
        event.jniChatItem.type == JniChatTypes.ItemType.ITFile -> {
            val jniChatFiles =
                JniChatManager.GetInstance().GetChatFiles(event.jniChatItem.chatId, 1, 1)
            // If no file record comes back, nothing is added to either list.
            if (jniChatFiles.isEmpty()) return
            val jniChatFile = jniChatFiles.last()
            val chatFileHolder = ChatFileManager.getInstance().getFileHolder(event.jniChatItem)
            val filesItem = GroupChatFileItem(
                chatId = Objects.requireNonNull(event.jniChatItem.chatId),
                file = Objects.requireNonNull(jniChatFile),
                fileHolder = chatFileHolder,
                jniChatItem = Objects.requireNonNull(event.jniChatItem)
            )
            addItem(filesItem, _files)
            // An image message is added twice, once in each list, sharing the same file and
            // holder.
            if (ChatManagerHelper.considerAsType(event.jniChatItem) == JniChatTypes.ItemType.ITImage) {
                val mediaItem = GroupChatMediaItem(
                    chatId = Objects.requireNonNull(event.jniChatItem.chatId),
                    file = Objects.requireNonNull(jniChatFile),
                    fileHolder = chatFileHolder,
                    jniChatItem = Objects.requireNonNull(event.jniChatItem)
                )
                addItem(mediaItem, _media)
            }
        }
    }
}
