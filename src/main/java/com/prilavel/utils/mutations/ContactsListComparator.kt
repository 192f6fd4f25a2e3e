/*
 * Orders address-book items into sections. Items tied to recent chats compare equal to everything.
 * Other items sort by group name, with the no-group section last. Within a section, group items
 * come first, and peers sort by online status, then name, then id. The online-first step reads a
 * flag copied from preferences, so updateCache must run before sorting for a changed setting to
 * apply.
 */
package com.prilavel.utils.mutations

import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import kotlin.comparisons.compareValues
import java.util.Comparator

object ContactsListComparator : Comparator<AddressBookItem?> {

    /**
     * Starts false, so online status is ignored until updateCache has run.
     */
    private var isSortByStatusCached = false

    override fun compare(item1: AddressBookItem?, item2: AddressBookItem?): Int {
        var result = 0
        // A null on either side yields 0.
        if (item1 == null || item2 == null) return result

        // Items belonging to the "recent chats" section are treated as equal to anything
        val itemIs1OrderFirst =
            (item1.titleOrderValue == ABTitleItem.TitleType.RECENT_CHATS.orderValue || (item1 as? ABTitleItem)?.titleType == ABTitleItem.TitleType.RECENT_CHATS)
        val itemIs2OrderFirst =
            (item2.titleOrderValue == ABTitleItem.TitleType.RECENT_CHATS.orderValue || (item2 as? ABTitleItem)?.titleType == ABTitleItem.TitleType.RECENT_CHATS)

        if (!itemIs1OrderFirst && !itemIs2OrderFirst) {
            if (item1.groupName == item2.groupName) {

                if (item1 is ABGroupItem && item2 !is ABGroupItem) return -1
                if (item1 !is ABGroupItem && item2 is ABGroupItem) return 1

                if (item1 is ABPeerItem && item2 is ABPeerItem) {
                    if (isSortByStatusCached) {

                        if (item1.isOnline() && !item2.isOnline()) return -1
                        if (!item1.isOnline() && item2.isOnline()) return 1
                    }
                    // compareValues puts a null name before any non-null name, and itemId breaks
                    // ties between equal names.
                    result = compareValues(item1.itemDisplayName, item2.itemDisplayName)
                    if (result == 0) {

                        result = item1.itemId.compareTo(item2.itemId)
                    }
                }
            } else if (item1.groupName == GroupInfo.NO_GROUP_NAME) {
                // Items without a group go after every named group.
                result = 1
            } else if (item2.groupName != GroupInfo.NO_GROUP_NAME) {

                // Case is ignored, so "alpha" sorts before "Beta".
                result = item1.groupName!!.compareTo(item2.groupName!!, ignoreCase = true)
            } else {
                result = -1
            }
        }

        return result
    }

    fun updateCache() {
        isSortByStatusCached = PreferencesManager.getInstance().isSortByStatus
    }
}
