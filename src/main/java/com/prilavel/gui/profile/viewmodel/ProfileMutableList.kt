/*
 * Keeps the profile screen's items in a backing list and turns away duplicates or empty entries
 * when they are added. The single-argument add picks a rule by item kind: detail info items are
 * matched by title, chat file items by their file's MsgId, call items by callInfo, action buttons
 * are dropped when isNone, and any other kind may appear only once per type. Reads go through get
 * and size, which AbstractMutableList also uses to iterate. set and removeAt pass straight to the
 * backing list without these checks.
 */
package com.prilavel.gui.profile.viewmodel

import com.prilavel.gui.profile.model.items.ProfileActionButtonItem
import com.prilavel.gui.profile.model.items.ProfileCallItem
import com.prilavel.gui.profile.model.items.ProfileChatFileItem
import com.prilavel.gui.profile.model.items.ProfileDetailInfoItem
import com.prilavel.gui.profile.model.items.ProfileItem

class ProfileMutableList : AbstractMutableList<ProfileItem>() {

    /**
     * Only storage for the items; every read and write delegates here.
     */
    private val internalList = mutableListOf<ProfileItem>()

    private fun addIfNotContains(item: ProfileItem): Boolean {
        val itemType = item.type
        // Any existing item with the same type blocks the new one, e.g. a second item of an
        // already present type returns false and leaves the list unchanged.
        val isItemTypeAlreadyAdded = internalList.find { it.type == itemType } != null
        return if (!isItemTypeAlreadyAdded) {
            internalList.add(item)
        } else {
            false
        }
    }

    /**
     * Returns true only when the item was appended; a rejected item gives false rather than an
     * exception.
     */
    override fun add(item: ProfileItem): Boolean {
        when (item) {
            is ProfileDetailInfoItem -> {
                // An empty title or empty info alone is enough to reject the item.
                if (item.title.isEmpty() || item.info.isEmpty()) return false
                for (profileDetailInfoItem in internalList) {
                    // Titles are compared only among detail info items, so an item of another kind
                    // never blocks this one.
                    if (profileDetailInfoItem !is ProfileDetailInfoItem) continue
                    if (profileDetailInfoItem.title == item.title) return false
                }
                return internalList.add(item)
            }
            is ProfileChatFileItem -> {
                for (profileChatFileItem in internalList) {
                    if (profileChatFileItem !is ProfileChatFileItem) continue
                    if (profileChatFileItem.file.MsgId == item.file.MsgId) return false
                }
                return internalList.add(item)
            }
            is ProfileCallItem -> {
                for (profileChatFileItem in internalList) {
                    if (profileChatFileItem !is ProfileCallItem) continue
                    // Uses equals on callInfo, so two different objects with equal content count
                    // as duplicates.
                    if (profileChatFileItem.callInfo == item.callInfo) return false
                }
                return internalList.add(item)
            }
            is ProfileActionButtonItem -> {
                if (item.isNone()) return false
                return internalList.add(item)
            }
            else -> return addIfNotContains(item)
        }
    }

    override fun get(index: Int): ProfileItem {
        // Negative indexes and indexes at or beyond size throw IndexOutOfBoundsException.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException()
        } else {
            return internalList[index]
        }
    }

    override val size: Int
        get() = internalList.size

    override fun isEmpty(): Boolean {
        return internalList.isEmpty()
    }

    override fun set(index: Int, element: ProfileItem): ProfileItem {
        return internalList.set(index, element)
    }

    override fun add(index: Int, element: ProfileItem) {
        TODO("Not yet implemented")
    }

    override fun removeAt(index: Int): ProfileItem {
        return internalList.removeAt(index)
    }
}
