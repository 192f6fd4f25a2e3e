/*
 * Keeps group chat items in a backing list and rejects duplicates on add. File items are unique by
 * message id, participant items by peer id, and any other item by its type. Reads, replacement and
 * removal by index go straight to the backing list.
 */
package com.prilavel.gui.fragments.groupchat.viewmodel

import com.prilavel.gui.fragments.groupchat.model.items.GroupChatFileItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatParticipantItem

class GroupChatMutableList : AbstractMutableList<GroupChatItem>() {
    private val internalList = mutableListOf<GroupChatItem>()

    /**
     * Appends only when no stored item shares this type. For example, adding a second item of a
     * type already present returns false and leaves the list unchanged.
     */
    private fun addIfNotContains(item: GroupChatItem): Boolean {
        return if (internalList.firstOrNull { it.type == item.type } ==  null) {
            internalList.add(item)
        } else {
            false
        }
    }

    override val size: Int get() = internalList.size

    override fun isEmpty(): Boolean = internalList.isEmpty()

    override fun add(index: Int, element: GroupChatItem) {
        TODO("Not yet implemented")
    }

    /**
     * Returns true only when the element was appended at the end. A duplicate leaves the list
     * untouched and returns false.
     */
    override fun add(element: GroupChatItem): Boolean {
        when (element) {
            is GroupChatFileItem -> {
                // The return inside this inline forEach exits add itself, not just the lambda.
                internalList.forEach { item ->
                    if (item is GroupChatFileItem && item.file.MsgId == element.file.MsgId) {
                        return false
                    }
                }
                return internalList.add(element)
            }
            is GroupChatParticipantItem -> {
                internalList.forEach { item ->
                    if (item is GroupChatParticipantItem
                        && item.abPeerItem.peerId == element.abPeerItem.peerId) {
                        return false
                    }
                }
                return internalList.add(element)
            }
            else -> {
                return addIfNotContains(element)
            }
        }
    }

    override fun removeAt(index: Int): GroupChatItem = internalList.removeAt(index)

    /**
     * Set skips the duplicate checks, so any item may replace the one at an existing index.
     */
    override fun set(index: Int, element: GroupChatItem): GroupChatItem {
        return internalList.set(index, element)
    }

    /**
     * An index outside 0 until size throws; with size 3, index 3 throws.
     */
    override fun get(index: Int): GroupChatItem {
        return if (index in 0 until size) {
            internalList[index]
        } else throw IndexOutOfBoundsException()
    }

}
