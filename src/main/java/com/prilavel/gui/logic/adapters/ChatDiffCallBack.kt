/*
 * Lets DiffUtil compare ChatItem lists. Items count as the same when their jniChatItem ids match.
 * areContentsTheSame builds a set of ItemChanges flags and stores any non-empty set in
 * itemsChangesMap under the old item's id. getChangePayload later takes that set out as the
 * payload, so a row can rebind only the parts that changed. The map is state shared by the two
 * methods, so a payload exists only if areContentsTheSame has already run for the same pair.
 */
package com.prilavel.gui.logic.adapters

import androidx.recyclerview.widget.DiffUtil

import com.prilavel.gui.logic.adapters.chat.ItemChanges
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup
import com.prilavel.gui.model.chat.listitems.TextSearchItem

class ChatDiffCallBack : DiffUtil.ItemCallback<ChatItem>() {
    // Changes found in areContentsTheSame, handed out once as the payload in getChangePayload
    private val itemsChangesMap: MutableMap<String, ItemChanges> = mutableMapOf()

    /**
     * Identity only: two items with the same id are one row, even when their text or status
     * differ.
     */
    override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean =
        oldItem.jniChatItem.id == newItem.jniChatItem.id

    override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        val itemChanges = ItemChanges()

        if (textChanged(oldItem, newItem)) itemChanges.add(ItemChanges.Companion.Value.TEXT)
        if (statusChanged(oldItem, newItem)) itemChanges.add(ItemChanges.Companion.Value.READ_STATUS)
        // A mode change and a reply-status change both raise the same MODE flag.
        if (modeChanged(oldItem, newItem) || replyStatusChange(oldItem, newItem)) itemChanges.add(ItemChanges.Companion.Value.MODE)
        if (oldItem.tailVisibility != newItem.tailVisibility) itemChanges.add(ItemChanges.Companion.Value.TAIL_VISIBLE)
        if (oldItem.avatarVisibility != newItem.avatarVisibility) itemChanges.add(ItemChanges.Companion.Value.AVATAR_VISIBLE)
        // Reply text is compared only when both versions are replies. A message that gains or
        // loses reply mode is reported through MODE instead.
        if (oldItem.modeContent.isReply && newItem.modeContent.isReply
            && oldItem.modeContent.replyText != newItem.modeContent.replyText) itemChanges.add(ItemChanges.Companion.Value.REPLY_TEXT)

        if (oldItem is ChatItemFilesGroup && newItem is ChatItemFilesGroup
            && oldItem.filesCount != newItem.filesCount) itemChanges.add(ItemChanges.Companion.Value.FILES)

        if (oldItem.jniChatItem.isPinnedForMe != newItem.jniChatItem.isPinnedForMe
            || oldItem.jniChatItem.isPinnedForAll != newItem.jniChatItem.isPinnedForAll) itemChanges.add(ItemChanges.Companion.Value.PINNED)

        // Returning false whenever any flag is set is what makes DiffUtil call getChangePayload
        // for this pair.
        return if (itemChanges.hasChanges()) {
            itemsChangesMap[oldItem.jniChatItem.id] = itemChanges
            false
        } else true
    }

    override fun getChangePayload(oldItem: ChatItem, newItem: ChatItem): Any? {
        // The entry is copied and then removed, so stale flags cannot leak into a later diff. When
        // nothing is recorded, null is returned and the row is fully rebound.
        val changes = itemsChangesMap[oldItem.jniChatItem.id]
        return if (changes?.hasChanges() == true) {
            val changesCopy = changes.copy()
            itemsChangesMap.remove(oldItem.jniChatItem.id)
            changesCopy
        } else null
    }

    private fun textChanged(oldItem: ChatItem, newItem: ChatItem): Boolean {
        // For file groups, the caption text is checked before the message text.
        if (oldItem is ChatItemFilesGroup && newItem is ChatItemFilesGroup
            && oldItem.textContentItem?.text != newItem.textContentItem?.text
        ) return true

        if (oldItem.jniChatItem.text != newItem.jniChatItem.text) return true

        // Search-result items also count as changed when the matched text differs, even if the
        // message text is the same.
        if (oldItem is TextSearchItem
            && newItem is TextSearchItem
            && oldItem.foundText != newItem.foundText
        ) return true

        return false
    }

    /**
     * Statuses are compared by their enum names.
     */
    private fun statusChanged(oldItem: ChatItem, newItem: ChatItem) =
        oldItem.status.name != newItem.status.name

    private fun modeChanged(oldItem: ChatItem, newItem: ChatItem): Boolean {
        // When both file groups carry a comment, the mode is read from the comment content instead
        // of from jniChatItem.
        if (oldItem is ChatItemFilesGroup
            && newItem is ChatItemFilesGroup
            && oldItem.hasComment() && newItem.hasComment()
        )
            return oldItem.textContentItem?.mode != newItem.textContentItem?.mode

        // If either mode is null, no change is reported.
        return if (oldItem.jniChatItem.mode != null && newItem.jniChatItem.mode != null)
            newItem.jniChatItem.mode.name != oldItem.jniChatItem.mode.name else false
    }

    private fun replyStatusChange(oldItem: ChatItem, newItem: ChatItem): Boolean {
        if (oldItem is ChatItemFilesGroup
            && newItem is ChatItemFilesGroup
            && oldItem.hasComment() && newItem.hasComment()
        )
            return oldItem.textContentItem?.replyStatus != newItem.textContentItem?.replyStatus

        // Here a null on either side counts as a change. For example, two items that both have a
        // null replyStatus always raise MODE, so areContentsTheSame returns false for them.
        return if (oldItem.jniChatItem.replyStatus == null || newItem.jniChatItem.replyStatus == null) true else {
            (oldItem.jniChatItem.replyStatus.ToInt() != newItem.jniChatItem.replyStatus.ToInt()
                    || oldItem.modeContent.isReplyStatusRequestSend != newItem.modeContent.isReplyStatusRequestSend)
        }
    }
}
