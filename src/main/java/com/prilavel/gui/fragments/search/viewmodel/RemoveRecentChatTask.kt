/*
 * Removes one chat from the recent-chats section of the search results and publishes a new list.
 * The section's title is dropped once no recent chat remains.
 */
package com.prilavel.gui.fragments.search.viewmodel

import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem

private fun isRecentChatsTitle(item: AddressBookItem): Boolean =
    item is ABTitleItem && item.titleType == ABTitleItem.TitleType.RECENT_CHATS

internal fun SearchViewModel.performRemoveRecentChat(chatId: String) {
    val updated =
        ArrayList(_searchResultsList.value).apply {
            // Peers are matched by section order value as well as chatId. So if chat "a" appears
            // under recents and under another section, only the recents entry goes.
            removeAll { item: AddressBookItem ->
                item is ABPeerItem &&
                    item.getTitleOrderValue() == ABTitleItem.TitleType.RECENT_CHATS.orderValue &&
                    item.chatData?.chatId == chatId
            }
        }
    // Whether the section is still present is judged by the peers that remain, not by the title
    // item.
    val recentSectionPresent =
        updated.any { item: AddressBookItem ->
            item is ABPeerItem && item.getTitleOrderValue() == ABTitleItem.TitleType.RECENT_CHATS.orderValue
        }
    if (recentSectionPresent) {
        // Other recent chats remain, so the "Recent" title stays in the list.
        _searchResultsList.value = updated
        return
    }

    // No recent chats left: drop the "Recent" title as well.
    updated.removeAll { item: AddressBookItem -> isRecentChatsTitle(item) }
    _searchResultsList.value = updated
}
