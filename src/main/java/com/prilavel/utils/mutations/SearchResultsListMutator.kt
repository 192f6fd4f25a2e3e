/*
 * Keeps an in-memory list of search results in step with contact and chat changes, editing the
 * caller's mutable list in place. Entry points that add or remove rows then pass the list and a
 * fresh copy of its peer rows to SearchResultsManager.handleTitle, and after that re-sort it with
 * SearchResultsListComparator. Entry points that replace a row at a known index report that index
 * through notifyAction instead of re-sorting. Rows are found by linear scans matching chatId,
 * peerId or contact id.
 */
package com.prilavel.utils.mutations

import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.chat.ChatData
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.utils.search.SearchResultsManager
import java.util.Locale
import unnamed.ContactsManagerProvider

object SearchResultsListMutator {
    /**
     * Drops any contact whose id is already the peerId of a peer row, so adding contacts does not
     * duplicate a peer; non-peer rows are not considered.
     */
    private fun filterNewItem(
        items: List<AddressBookItem>,
        newItems: Collection<ContactInfo>
    ): Collection<ContactInfo> {
        val peerIds = items
            .mapNotNull { item -> if (item !is ABPeerItem) null else item.peerId }

        return newItems
            .filter { contact -> !peerIds.contains(contact.GetId()) }
    }

    /**
     * The peer rows are copied into a new ArrayList before being handed to handleTitle together
     * with the full list.
     */
    private fun updateTitle(items: MutableList<AddressBookItem>) = SearchResultsManager
        .handleTitle(items, ArrayList(items.filterIsInstance<ABPeerItem>()))

    fun addContactsInSearch(
        sourceList: MutableList<AddressBookItem>,
        newItems: Collection<ContactInfo>,
        searchText: String
    ) = filterNewItem(sourceList, newItems)
        .forEach { contact ->
            val peerItem = ABPeerItem.CREATOR.createAbPeerItem(contact)
            // Marks the new row as a contacts-section result for the current search text.
            SearchResultsManager.setSearchPeerOptions(
                peerItem,
                searchText,
                ABTitleItem.TitleType.CONTACTS.ordinal
            )
            sourceList.add(peerItem)
            // The title update and the sort run again after each contact is added, not once at the
            // end.
            updateTitle(sourceList)
            sortResults(sourceList)
        }

    fun addFavChatInSearch(
        sourceList: MutableList<AddressBookItem>,
        item: ABPeerItem
    ) {
        // The lambda's item shadows the parameter, so this check looks at the list's rows rather
        // than the argument. The row is added only when no favourites chat row exists yet.
        val position = sourceList.indexOfFirst { item: AddressBookItem ->
            item is ABPeerItem && item.chatData?.isFavouritesChat() == true
        }

        if (position == -1) {
            sourceList.add(item)

            updateTitle(sourceList)
            sortResults(sourceList)
        }
    }


    fun removeChatInSearch(
        sourceList: MutableList<AddressBookItem>,
        newItemOld: String,
        searchText: String
    ) {
        val position = sourceList.indexOfFirst { item: AddressBookItem ->
            item is ABPeerItem &&
                    item.chatData?.chatId == newItemOld
        }

        if (position != -1) {
            val abItem = sourceList[position] as ABPeerItem
            // The contact is looked up by the row's peerId before the row is removed.
            val contact = ContactsManagerProvider.getManager().GetContact(abItem.peerId)

            sourceList.removeAt(position)

            // If the chat's peer is still an address-book contact, a plain contacts row replaces
            // the removed chat row, so the peer stays in the results.
            if (contact != null && contact.IsInAB()) {
                val peerItem = ABPeerItem.CREATOR.createAbPeerItem(contact)

                SearchResultsManager.setSearchPeerOptions(
                    peerItem,
                    searchText,
                    ABTitleItem.TitleType.CONTACTS.ordinal
                )
                sourceList.add(peerItem)
            }
            updateTitle(sourceList)
            sortResults(sourceList)
        }
    }

    fun updateChatInSearch(
        sourceList: MutableList<AddressBookItem>,
        key: String?,
        searchText: String,
        notifyAction: (Int) -> Unit
    ) {
        // An unknown key, or a key with no chat data, ends the call without touching the list.
        val chatData: ChatData = ChatManagerHelper.getChatData(key) ?: return

        // The peerId and title are lowercased with Locale.ROOT, but searchText is not, so a caller
        // must pass lowercase text for a match. An empty searchText matches every chat.
        val isAppeared = (chatData.peerId.lowercase(Locale.ROOT)
            .contains(searchText) || chatData.title
            .lowercase(Locale.ROOT).contains(searchText))

        if (!isAppeared) return

        // The row is built for a fixed folder id and tagged as a CHATS-section result.
        val peerItem = ABPeerItem.CREATOR.createAbPeerItem("all_chats_folder_id", chatData)
        SearchResultsManager.setSearchPeerOptions(
            peerItem,
            searchText,
            ABTitleItem.TitleType.CHATS.ordinal
        )

        val oldPosition = sourceList.indexOfFirst { item: AddressBookItem ->
            item is ABPeerItem && item.chatData?.chatId == key
        }

        if (oldPosition == -1) {
            sourceList.add(peerItem)
            // A new chat row replaces the contact row for the same peer, keeping one row per peer;
            // the new chat row itself is never the one dropped.
            val peerItemPosition = sourceList.indexOfFirst { item ->
                if (item is ABPeerItem && item !== peerItem) item.contactInfo?.GetId() == peerItem.peerId
                else false
            }

            if (peerItemPosition != -1) {
                sourceList.removeAt(peerItemPosition)
            }

            updateTitle(sourceList)
        } else {
            // An existing chat row is swapped in place and its index is reported. Titles are not
            // rebuilt because the row count does not change.
            sourceList[oldPosition] = peerItem
            notifyAction(oldPosition)
        }

        // With empty search text the list is not re-sorted, so it keeps the order produced above.
        if (searchText.isNotEmpty()) {
            sortResults(sourceList)
        }
    }

    fun updateContactsInSearch(
        items: MutableList<AddressBookItem>,
        newContacts: Collection<ContactInfo>,
        notifyAction: (Int) -> Unit
    ) {
        // associateBy keeps the last contact when ids repeat.
        val newContactsMap = newContacts
            .associateBy { contact -> contact.GetId() }

        items.forEachIndexed { index, abItem ->
            if (abItem is ABPeerItem) {
                val abContactId = abItem.contactInfo?.GetId()
                val newContactInfo = if (abContactId != null) {
                    newContactsMap[abContactId]
                } else {
                    null
                }

                if (newContactInfo != null) {
                    abItem.setContactInfo(newContactInfo)
                    // setContactInfo changes the row object itself. The write-back and
                    // notifyAction report that index as changed. Rows whose contact id has no
                    // match are left alone, and no sort follows.
                    items[index] = abItem
                    notifyAction(index)
                }
            }
        }
    }

    /**
     * sortWith is stable, so rows the comparator calls equal keep their relative order.
     */
    fun sortResults(sourceList: MutableList<AddressBookItem>) {
        sourceList.sortWith(SearchResultsListComparator)
    }

    fun updateFavChatInSearch(
        sourceList: MutableList<AddressBookItem>,
        key: String,
        notifyAction: (Int) -> Unit
    ) {
        // This only replaces an existing favourites row. If there is none, or
        // createFavouriteChatIfNeed returns null, the list is unchanged.
        val index = sourceList.indexOfFirst { item: AddressBookItem ->
            item is ABPeerItem && item.chatData?.isFavouritesChat() == true
        }

        if (index != -1) {
            val chatData: ABPeerItem? = SearchResultsManager.createFavouriteChatIfNeed(key)
            if (chatData != null) {
                sourceList[index] = chatData
                notifyAction(index)
            }
        }
    }

    fun toggleChatInSearch(
        sourceList: MutableList<AddressBookItem>,
        newItemOld: String,
        abPeerItemsSelection: BaseSelectionSession<ABPeerItem>,
        notifyAction: (Int) -> Unit
    ) {
        val index = sourceList.indexOfFirst { item: AddressBookItem ->
            item is ABPeerItem && item.chatData?.chatId == newItemOld
        }

        if (index == -1) return

        val abItem = sourceList[index] as ABPeerItem
        // The row's flag and the selection session are toggled together so the two stay in step.
        // The list order is not changed.
        abItem.isSelected = !abItem.isSelected
        abPeerItemsSelection.toggle(abItem)
        notifyAction(index)
    }
}
