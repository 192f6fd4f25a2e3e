/*
 * Orders items for the search result list: a search placeholder goes first, and loading and
 * directory items go last. The rest are grouped by order value, with each group's title placed
 * before its peers. Within a group the favorites chat leads, chats and calls go newest first by
 * lastDate, and other peers go by display name ignoring case.
 */
package com.prilavel.utills.mutations

import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.contacts.abitems.AddressBookItem.ItemType
import com.vc.jnilib.chat.JniChatTypes.ChatType

object SearchResultsListComparator : Comparator<AddressBookItem>  {
    override fun compare(a: AddressBookItem?, b: AddressBookItem?): Int {
        // A null on either side counts as equal.
        if (a == null || b == null) {
            return 0
        }

        // Search placeholder goes first, loading and directory items go last
        if (a.itemType == ItemType.SEARCH_PLACEHOLDER) {
            return -1
        }
        if (b.itemType == ItemType.SEARCH_PLACEHOLDER) {
            return 1
        }

        if (a.itemType == ItemType.LOADING) {
            return 1
        }
        if (b.itemType == ItemType.LOADING) {
            return -1
        }

        if (a.itemType == ItemType.SEARCH_DIRECTORY) {
            return 1
        }
        if (b.itemType == ItemType.SEARCH_DIRECTORY) {
            return -1
        }

        // A title item takes its order from its title type and falls back to titleOrderValue when
        // that is null. Peers use titleOrderValue, so a title with the same value as some peers
        // falls into their group and is placed above them below.
        val orderA = (a as? ABTitleItem)?.titleType?.orderValue ?: a.titleOrderValue
        val orderB = (b as? ABTitleItem)?.titleType?.orderValue ?: b.titleOrderValue
        if (orderA != orderB) {
            return orderA.compareTo(orderB)
        }
        if (a is ABTitleItem && b is ABPeerItem) {
            return -1
        }
        if (a is ABPeerItem && b is ABTitleItem) {
            return 1
        }

        if (a is ABPeerItem && b is ABPeerItem) {
            val isAFav = a.chatData?.type == ChatType.favorites
            val isBFav = b.chatData?.type == ChatType.favorites

            // Favorites chat always on top in a list
            if (isAFav && !isBFav) return -1
            if (!isAFav && isBFav) return 1

            // Sort chats and calls by the last interaction date
            if (a.titleOrderValue == ABTitleItem.TitleType.CHATS.orderValue ||
                a.titleOrderValue == ABTitleItem.TitleType.CALLS.orderValue) {
                val lastDateA = a.lastDate
                val lastDateB = b.lastDate
                if (lastDateB < lastDateA) return -1
                if (lastDateB == lastDateA) return 0
                return 1
            }
            return a.itemDisplayName.compareTo(b.itemDisplayName, ignoreCase = true)
        }

        // Items that are neither titles nor peers, and two titles of one order value, compare
        // equal.
        return 0
    }
}
