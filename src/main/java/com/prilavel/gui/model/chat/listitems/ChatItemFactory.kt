/*
 * Turns raw JNI chat items into the UI ChatItem models shown in a chat list. A single item is
 * mapped by its type, including the preview and voice checks. A whole list also merges items that
 * share a group id and contain a file into one ChatItemFilesGroup. It then sets per-item layout
 * flags (time divider, author name, avatar, tail, offsets) by comparing each item with its list
 * neighbours. Items found in a text search get the search text set on them. The neighbour helpers
 * read index i+1 as the earlier message and i-1 as the later one, so input lists are expected
 * newest first.
 */
package com.prilavel.gui.model.chat.listitems

import com.vc.data.chat.ChatData
import com.vc.gui.logic.ChatTxtSearchResult
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatTypes
import com.vc.jnilib.chat.JniFileInfo
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.utils.log.AppLogger

class ChatItemFactory {

    companion object {

        private const val TAG = "ChatItemFactory"

        /**
         * Maps one item with no neighbours, so none of the layout flags that setUpUiValues decides
         * are set here. P2P is decided from the item's chat id.
         */
        @JvmStatic
        fun create(jniChatItem: JniChatItem): ChatItem? =
            create(jniChatItem, ChatManagerHelper.isP2PChat(jniChatItem.chatId))

        @JvmStatic
        fun create(chatData: ChatData, items: List<JniChatItem>, searchResults: ChatTxtSearchResult?) : List<ChatItem> {
            AppLogger.i(TAG, "create list of chat items from jni items ${items.size}")
            val uiItems = mutableListOf<ChatItem>()
            // Groups already built, keyed by group id. Later members of the same group find their
            // id here and are skipped.
            val uiItemGroupsMap = hashMapOf<String, ChatItemFilesGroup>()
            val isFavourites = chatData.isFavouritesChat()
            val isP2P = chatData.isP2P()
            items.forEachIndexed { index, item ->
                if (item.mode == JniChatTypes.MessageMode.Forward && isFavourites) {
                    item.isMy = false
                    item.peerId = item.forwardId
                }
                // An item passes if it is not grouped, or if it is the first member of its group
                // seen so far.
                if (!item.isGroupItem() || !uiItemGroupsMap.containsKey(item.getGroupId())) {
                    if (item.isGroupItem()) {
                        // The whole list is scanned, not just nearby items, so group members need
                        // not be adjacent.
                        val groupItems = mutableListOf<JniChatItem>().apply {
                            items.forEach { jniChatItem ->
                                if (item.getGroupId() == jniChatItem.getGroupId()){
                                    add(jniChatItem)
                                }
                            }
                        }.toList()

                        //TODO check for inconsistent item group
                        groupItems.firstOrNull { it.type ===  JniChatTypes.ItemType.ITFile}.also { groupMainItem ->
                            if (groupItems.size > 1 && groupMainItem != null){
                                // check if there is more than one item in group
                                var groupCommentItem: JniChatItem? = null
                                // Everything that is not text, including the main file item, goes
                                // into the group's content.
                                val groupOtherItems = mutableListOf<JniChatItem>()
                                // Each text member becomes the comment. If there are several, the
                                // last one in list order wins and the others appear nowhere in the
                                // output.
                                groupItems.forEach { groupItem ->
                                    if (groupItem.type == JniChatTypes.ItemType.ITText) {
                                        // consider as comment if text only
                                        groupCommentItem = groupItem
                                    } else {
                                        groupOtherItems.add(groupItem)
                                    }
                                }
                                (createGroupItem(getGroupContentType(groupMainItem),
                                    groupOtherItems,
                                    groupCommentItem,
                                    isP2P)
                                ).also { uiGroupItems ->
                                    if (!searchResults.isNullOrEmpty() && groupCommentItem != null && searchResults.getItemIdList().contains(groupCommentItem!!.id)){
                                        (uiGroupItems as TextSearchItem).setFoundedText(searchResults.getSearchTxt())
                                    }
                                    // The group is also registered in uiItemGroupsMap under its
                                    // own groupId, which is what makes the check at the top skip
                                    // its other members.
                                    uiItems.add(uiGroupItems)
                                    uiItemGroupsMap[uiGroupItems.groupId] = uiGroupItems
                                    // The group's neighbours are taken around its oldest and
                                    // newest members. For example, with members at indices 2 and 3
                                    // of a newest-first list, the earlier neighbour is items[4]
                                    // and the later one is items[1].
                                    val firstGroupItem = groupItems.minByOrNull { it.time }
                                    val lastGroupItem = groupItems.maxByOrNull { it.time }
                                    setUpUiValues(
                                        isP2P,
                                        chatItem = uiGroupItems,
                                        itemSooner = getEarlyItem(items, items.indexOf(firstGroupItem)),
                                        itemLater = getLateItem(items, items.indexOf(lastGroupItem))
                                    )
                                }
                                // Skips to the next item, so a finished group is not also added as
                                // a single item.
                                return@forEachIndexed
                            }
                        }
                    }
                    // Reached by ungrouped items, by groups with only one member, and by groups
                    // with no ITFile member. Groups of the last two kinds never enter the map, so
                    // each of their members is mapped on its own here.
                    create(item, isP2P)?.also { uiItem ->
                        setUpUiValues(
                            isP2P,
                            chatItem = uiItem,
                            itemSooner = getEarlyItem(items, index),
                            itemLater = getLateItem(items, index)
                        )
                        // The cast assumes that every item whose id is in the search results
                        // implements TextSearchItem.
                        if (!searchResults.isNullOrEmpty() && searchResults.getItemIdList().contains(uiItem.id)){
                            (uiItem as TextSearchItem).setFoundedText(searchResults.getSearchTxt())
                        }
                        uiItems.add(uiItem)
                    }
                }
            }
            return uiItems
        }

        @JvmStatic
        private fun create(jniChatItem: JniChatItem, isP2P: Boolean) : ChatItem? {
            // A file that has a preview is reclassified by considerAsType before the when below
            // chooses its model.
            var itemType = jniChatItem.type
            if (itemType == JniChatTypes.ItemType.ITFile && ChatManagerHelper.isThereAPreview(jniChatItem)){
                itemType = ChatManagerHelper.considerAsType(jniChatItem)
            }

            return when (itemType) {
                JniChatTypes.ItemType.ITText ->
                    ChatItemText(
                        jniChatItem = jniChatItem,
                        isP2P = isP2P,
                        contentType = if (jniChatItem.isMy) ChatItemType.TextOut else ChatItemType.TextIn
                    )
                // Only ITFile items are checked for voice. ITVideo items below always get the
                // plain file types.
                JniChatTypes.ItemType.ITFile -> {
                    ChatItemFile(
                        jniChatItem = jniChatItem,
                        isP2P = isP2P,
                        contentType = if (ChatManagerHelper.isVoiceMessage(jniChatItem)) {
                            if (jniChatItem.isMy) ChatItemType.VoiceOut else ChatItemType.VoiceIn
                        } else {
                            if (jniChatItem.isMy) ChatItemType.FileOut else ChatItemType.FileIn
                        }
                    )
                }
                JniChatTypes.ItemType.ITVideo ->
                    ChatItemFile(
                        jniChatItem = jniChatItem,
                        isP2P = isP2P,
                        contentType = if (jniChatItem.isMy) ChatItemType.FileOut else ChatItemType.FileIn
                    )
                JniChatTypes.ItemType.ITImage ->
                    ChatItemImage(
                        jniChatItem = jniChatItem,
                        isP2P = isP2P,
                        contentType = if (jniChatItem.isMy) ChatItemType.ImageOut else ChatItemType.ImageIn
                    )
                JniChatTypes.ItemType.ITLocation ->
                    ChatItemMap(
                        jniChatItem = jniChatItem,
                        isP2P = isP2P,
                        contentType = if (jniChatItem.isMy) ChatItemType.MapOut else ChatItemType.MapIn
                    )
                JniChatTypes.ItemType.ITWebTool ->
                    SurveyItem(
                        jniChatItem = jniChatItem,
                        isP2P = isP2P,
                        contentType = if (jniChatItem.isMy) ChatItemType.SurveyOut else ChatItemType.SurveyIn
                    )
                JniChatTypes.ItemType.ITDivider,
                JniChatTypes.ItemType.ITAddPart,
                JniChatTypes.ItemType.ITRemovePart,
                JniChatTypes.ItemType.ITLeaveChat,
                JniChatTypes.ItemType.ITEditChatTitle,
                JniChatTypes.ItemType.ITEditChatAvatar ->
                    ChatItemInfo(
                        jniChatItem = jniChatItem,
                        isP2P = isP2P,
                        contentType = ChatItemType.Info
                    )
                else -> {
                    // Returning null drops the item: the list builder adds only non-null results.
                    AppLogger.w(TAG, "No supported types $itemType")
                    null
                }
            }
        }

        private fun getGroupContentType(jniChatItem: JniChatItem) : ChatItemType {
            // The cast throws if extInfo is not a JniFileInfo. The caller passes an ITFile item
            // here.
            with(jniChatItem.extInfo as JniFileInfo) {
                //TODO do we know something better to make sure that preview exists for a media file?
                if (width > 0 && height > 0) {
                    //significant size means media file
                    return if (jniChatItem.isMy) ChatItemType.ImageOut else ChatItemType.ImageIn
                }
            }
            // For example, width 640 with height 0 fails the check above, so the group is typed as
            // FileOut or FileIn.
            return if (jniChatItem.isMy) ChatItemType.FileOut else ChatItemType.FileIn
        }
        /**
         * Example with three items: index 0 gives items[1] as the earlier item, and index 2 (the
         * last) gives null. getLateItem mirrors this, and index 0 gives null.
         */
        private fun getEarlyItem(jniChatItems : List<JniChatItem>, currentItemIndex: Int) = if (currentItemIndex < jniChatItems.lastIndex) jniChatItems[currentItemIndex + 1] else null
        private fun getLateItem(jniChatItems : List<JniChatItem>, currentItemIndex: Int) = if (currentItemIndex > 0) jniChatItems[currentItemIndex - 1] else null

        /**
         * The image-with-comment type is used only for exactly one non-text member plus a comment,
         * with image content. Two images plus a comment still give FilesGroup. Outgoing versus
         * incoming follows the comment's isMy.
         */
        private fun createGroupItem(contentType: ChatItemType, groupOtherItems: List<JniChatItem>, groupCommentItem: JniChatItem?, isP2P: Boolean) = ChatItemFilesGroup(
            contentType,
            groupOtherItems,
            groupCommentItem,
            isOutgoing = isP2P,
            type = if (
                groupOtherItems.size == 1
                && groupCommentItem != null
                && isImage(contentType)
            ) {
                if (groupCommentItem.isMy) {
                    ChatItemType.ImageWithCommentOut
                } else {
                    ChatItemType.ImageWithCommentIn
                }
            } else {
                ChatItemType.FilesGroup
            }
        )

        /**
         * Sets the layout flags from the neighbours. A null itemSooner marks the oldest item, and
         * a null itemLater marks the newest. Both are null for a one-item list, so every flag the
         * null branches set is set.
         */
        fun setUpUiValues(
            isP2P: Boolean,
            chatItem : ChatItem,
            itemSooner: JniChatItem?,
            itemLater: JniChatItem?
        ) {
            val jniChatItem = chatItem.jniChatItem

            // The oldest item always opens with a time divider and a top gap, and shows the author
            // name in non-P2P chats.
            if (itemSooner == null){
                chatItem.setShowTimeDivider(true) // show time divider above
                chatItem.setShowAuthorName(!isP2P)
                chatItem.setShowTopOffset(true)
            }

            // Only the newest item sets a bottom offset. No branch here turns that flag off.
            if (itemLater == null) {
                chatItem.setShowBottomOffset(true)
                chatItem.setShowAvatar(!isP2P)
                chatItem.setShowTail(true)
            } else {
                // Avatar and tail close a run of messages: they show when the next later message
                // is from another peer or is an info action. The avatar is never shown in P2P
                // chats.
                val isItemLaterFromTheSameAuthor = itemLater.peerId == jniChatItem.peerId
                chatItem.setShowAvatar(!isP2P && (!isItemLaterFromTheSameAuthor || ChatManagerHelper.isInfoActionItem(itemLater)))
                // if the same peer - do not show the tail
                chatItem.setShowTail(!isItemLaterFromTheSameAuthor || ChatManagerHelper.isInfoActionItem(itemLater))
            }

            if (itemSooner != null) {
                val isItemSoonerFromTheSameAuthor = itemSooner.peerId == jniChatItem.peerId

                // A divider is needed when this message and the earlier one fall on different
                // days.
                val needToShowTimeDivider = DateTimeHelper.itDifferentDays(
                    jniChatItem.time,
                    itemSooner.time
                )
                val isItemPointer = ChatManagerHelper.isInfoActionItem(jniChatItem)
                val isItemSoonerPointer = ChatManagerHelper.isInfoActionItem(itemSooner)

                // The last term is an exclusive-or: it adds a gap where an info action meets an
                // ordinary message in either order. For example, two messages from the same author
                // on the same day, neither an info action, get no top gap.
                chatItem.setShowTopOffset(
                    needToShowTimeDivider
                            || !isItemSoonerFromTheSameAuthor
                            || isItemPointer and !isItemSoonerPointer or (!isItemPointer and isItemSoonerPointer)
                )
                chatItem.setShowTimeDivider(needToShowTimeDivider)
                // The author name shows only at the start of a run by one peer, and never in P2P
                // chats.
                chatItem.setShowAuthorName(!isP2P && !isItemSoonerFromTheSameAuthor)
            }
        }

        private fun isImage(contentType: ChatItemType) =
            contentType === ChatItemType.ImageOut || contentType === ChatItemType.ImageIn
    }

}
