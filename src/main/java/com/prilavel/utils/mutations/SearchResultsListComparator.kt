/*
 * Orders address book search results: a search placeholder goes first, while loading and
 * directory-search rows go after everything else. Other rows are grouped by title order value,
 * with the title row ahead of its peers. Within a group a favourites chat comes first, then chats
 * and calls newest-first and all other peers by name, ignoring case.
 * SearchResultsListMutator.sortResults applies it to the whole list.
 */
package com.prilavel.utils.mutations

import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.jnilib.chat.JniChatTypes
import java.util.Comparator

object SearchResultsListComparator : Comparator<AddressBookItem?> {
    @Suppress("CyclomaticComplexMethod")
    override fun compare(o1: AddressBookItem?, o2: AddressBookItem?): Int {
        // Null entries compare as equal to anything, so they get no fixed position.
        if (o1 == null || o2 == null) {
            return 0
        }

        if (o1.itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
            return -1
        } else if (o2.itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
            return 1
        }

        // Loading and directory search items are placed after the other results
        if (o1.itemType == AddressBookItem.ItemType.LOADING) {
            return 1
        } else if (o2.itemType == AddressBookItem.ItemType.LOADING) {
            return -1
        }

        if (o1.itemType == AddressBookItem.ItemType.SEARCH_DIRECTORY) {
            return 1
        } else if (o2.itemType == AddressBookItem.ItemType.SEARCH_DIRECTORY) {
            return -1
        }

        // A title row takes its order from its title type, and any other row uses its own
        // titleOrderValue, so a peer sorts into the section whose title has the same value.
        val titleType1 = (o1 as? ABTitleItem)?.titleType?.orderValue
            ?: o1.titleOrderValue
        val titleType2 = (o2 as? ABTitleItem)?.titleType?.orderValue
            ?: o2.titleOrderValue

        if (titleType1 != titleType2) {
            return titleType1.compareTo(titleType2)
        }

        if (o1 is ABTitleItem && o2 is ABPeerItem) {
            return -1
        }

        if (o1 is ABPeerItem && o2 is ABTitleItem) {
            return 1
        }

        // Two title rows, or two non-peer rows, with equal order values compare as equal.
        if (o1 !is ABPeerItem || o2 !is ABPeerItem) {
            return 0
        }

        val isFavChat1 = o1.chatData?.type == JniChatTypes.ChatType.favorites
        val isFavChat2 = o2.chatData?.type == JniChatTypes.ChatType.favorites

        if (isFavChat1 && !isFavChat2) {
            return -1
        }

        if (!isFavChat1 && isFavChat2) {
            return 1
        }

        // Chats and calls are ordered by the most recent date first, the rest by name
        return if (o1.titleOrderValue == ABTitleItem.TitleType.CHATS.orderValue ||
            o1.titleOrderValue == ABTitleItem.TitleType.CALLS.orderValue
        ) {
            // The arguments are swapped so that the larger lastDate sorts first; for example, 200
            // comes before 100.
            o2.lastDate.compareTo(o1.lastDate)
        } else {
            val name1 = o1.itemDisplayName
            val name2 = o2.itemDisplayName

            name1.compareTo(name2, ignoreCase = true)
        }
    }
}
