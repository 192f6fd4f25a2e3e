/*
 * Builds chat list row models from native chat items. The private create picks the row class and
 * its ChatItemType from the item type and isMy. The list create also sets layout flags (time
 * divider, top and bottom offsets, tail, avatar, author name) by comparing each item with its
 * neighbours; the single-item create sets none of them.
 */
package com.prilavel.gui.models.chat.listitems

import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatTypes
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.utils.log.AppLogger

class ChatItemFactory {
    companion object {
        @JvmStatic
        fun create(jniChatItem: JniChatItem): ChatItem? {
            return create(jniChatItem, ChatManagerHelper.isP2PChat(jniChatItem.chatId))
        }

        @JvmStatic
        fun create(jniChatItems: ArrayList<JniChatItem>): ArrayList<ChatItem> {
            // Both flags come from the first item's chatId, so the whole list is treated as one
            // chat; an empty list leaves them false and returns an empty list.
            var multiChat = false
            var isFavorite = false
            if (jniChatItems.isNotEmpty()) {
                multiChat = ChatManagerHelper.isP2PChat(jniChatItems[0].chatId)
                isFavorite = ChatManagerHelper.isFavouriteChat(jniChatItems[0].chatId)
            }

            val chatItems = ArrayList<ChatItem>()
            for (i in jniChatItems.indices) {
                // Index i+1 is taken as the previous message and i-1 as the next, so index 0 is
                // the newest row. Neighbours come from the raw input, so an item whose create
                // returns null still counts as a neighbour.
                val previousJniChatItem = if (i < jniChatItems.size - 1) jniChatItems[i + 1] else null
                val currentJniChatItem = jniChatItems[i]
                val nextJniChatItem = if (i > 0) jniChatItems[i - 1] else null

                // In a favourite chat a forwarded message is rewritten in the input object to read
                // as incoming from forwardId; this must precede create, where isMy picks In or
                // Out.
                if (currentJniChatItem.mode == JniChatTypes.MessageMode.Forward && isFavorite) {
                    currentJniChatItem.isMy = false
                    currentJniChatItem.peerId = currentJniChatItem.forwardId
                }

                val chatItem = create(jniChatItems[i], multiChat)
                if (chatItem != null) {
                    // The oldest item has no predecessor, so it opens with a time divider and top
                    // offset.
                    if (previousJniChatItem == null) {
                        chatItem.isShowTimeDivider = true
                        chatItem.showAuthorName(!multiChat)
                        chatItem.setShowTopOffset(true)
                    }

                    // Elsewhere tail and avatar appear only where the next message has another
                    // peerId, marking the last message of one author's run.
                    if (nextJniChatItem == null) {
                        chatItem.setShowBottomOffset(true)
                        chatItem.showTail(true)
                        chatItem.showAvatar(!multiChat)
                    } else {
                        val differentAuthorsAvatars = !multiChat && nextJniChatItem.peerId != currentJniChatItem.peerId
                        chatItem.showAvatar(differentAuthorsAvatars)
                        chatItem.showTail(nextJniChatItem.peerId != currentJniChatItem.peerId)
                    }

                    // Overrides divider and author name for every item with a predecessor; top
                    // offset is set when days or peerIds differ or exactly one of the two is an
                    // info-action item.
                    previousJniChatItem?.let { previousChatItem ->
                        val differentDays = DateTimeHelper.itDifferentDays(currentJniChatItem.time, previousChatItem.time)
                        val differentAuthors = previousChatItem.peerId != currentJniChatItem.peerId
                        val infoActionItemCurrent = ChatManagerHelper.isInfoActionItem(currentJniChatItem)
                        val infoActionItemPrevious = ChatManagerHelper.isInfoActionItem(previousChatItem)
                        chatItem.setShowTopOffset(differentDays || differentAuthors ||
                                (!infoActionItemPrevious && infoActionItemCurrent) ||
                                (infoActionItemPrevious && !infoActionItemCurrent))
                        chatItem.isShowTimeDivider = differentDays
                        chatItem.showAuthorName(!multiChat && differentAuthors)
                    }

                    chatItems.add(chatItem)
                }
            }
            return chatItems
        }

        @JvmStatic
        private fun create(jniChatItem: JniChatItem, multiChat: Boolean): ChatItem? {
            // A file with a preview is re-typed by considerAsType, so it may be built as another
            // row class.
            val itemType = if (jniChatItem.type == JniChatTypes.ItemType.ITFile && ChatManagerHelper.isThereAPreview(jniChatItem)) {
                ChatManagerHelper.considerAsType(jniChatItem)
            } else {
                jniChatItem.type
            }

            return when (itemType) {
                JniChatTypes.ItemType.ITDivider, JniChatTypes.ItemType.ITAddPart, JniChatTypes.ItemType.ITRemovePart,
                JniChatTypes.ItemType.ITLeaveChat, JniChatTypes.ItemType.ITEditChatTitle, JniChatTypes.ItemType.ITEditChatAvatar -> InfoItem(jniChatItem, multiChat, ChatItemType.Info)
                JniChatTypes.ItemType.ITText -> TextItem(jniChatItem, multiChat, if (jniChatItem.isMy) ChatItemType.TextOut else ChatItemType.TextIn)
                JniChatTypes.ItemType.ITFile -> FileItem(jniChatItem, multiChat, if (jniChatItem.isMy) ChatItemType.FileOut else ChatItemType.FileIn)
                JniChatTypes.ItemType.ITImage -> ImageItem(jniChatItem, multiChat, if (jniChatItem.isMy) ChatItemType.ImageOut else ChatItemType.ImageIn)
                // Video items become FileItem with FileIn or FileOut.
                JniChatTypes.ItemType.ITVideo -> FileItem(jniChatItem, multiChat, if (jniChatItem.isMy) ChatItemType.FileOut else ChatItemType.FileIn)
                JniChatTypes.ItemType.ITLocation -> MapItem(jniChatItem, multiChat, if (jniChatItem.isMy) ChatItemType.MapOut else ChatItemType.MapIn)
                else -> {
                    AppLogger.w(TAG, "No supported types $itemType")
                    null
                }
            }
        }

        private const val TAG = "ChatItemFactory"
    }
}
