/*
 * Keeps a mutable search result list in step with contact and chat changes, through extension
 * functions that edit the list in place. Changes that add or remove rows rebuild the section
 * titles through SearchResultsManager.handleTitle and re-sort with SearchResultsListComparator.
 * Replacements in place report the changed index through notify. Callers pass the current search
 * text so that new rows get search options for that text.
 */
package com.prilavel.utills.mutations

import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.utils.search.SearchResultsManager

import androidx.camera.camera2.internal.J0_2

object SearchResultsListMutator {
    fun MutableList<AddressBookItem>.addContactsInSearch(
        contacts: Collection<ContactInfo>,
        searchText: String,
    ) {
        // Skips contacts already shown as peers. Each added row then triggers a title refresh and
        // a full re-sort before the next contact is added.
        val uniqueContacts = filterNewItem(this, contacts)
        uniqueContacts.forEach { contact ->
            val contactItem = ABPeerItem.createAbPeerItem(contact)
            SearchResultsManager.setSearchPeerOptions(contactItem, searchText, ABTitleItem.TitleType.CONTACTS.ordinal)
            add(contactItem)
            updateTitle(this)
            sortResults()
        }
    }

    /**
     * Refreshes the contact info of search results that are found among the given contacts
     */
    fun MutableList<AddressBookItem>.updateContactsInSearch(
        contacts: Collection<ContactInfo>,
        notify: (Int) -> Unit,
    ) {
        // Sizes the map to hold all contacts without rehashing at the default 0.75 load factor,
        // with a minimum of 16. For example, 2 contacts give 3, which is raised to 16, and 40
        // contacts give 40 / 0.75 + 1 = 54.
        val initialCapacity = if (contacts.size < 3) (contacts.size + 1) else (contacts.size / 0.75F + 1.0F).toInt()
        val optCapacity = if (initialCapacity < 16) 16 else initialCapacity

        // Map for quick search for all contacts by ID
        val contactsMap = LinkedHashMap<String, ContactInfo>(optCapacity).apply {
            for (contact in contacts) {
                put(contact.GetId(), contact)
            }
        }

        // Rows are matched by contact ID. Only matched peers get the new contact info and a notify
        // call, and the list is not re-sorted or re-titled.
        forEachIndexed { index, item ->
            if (item is ABPeerItem) {
                val searchResultId = item.contactInfo?.GetId()
                val foundContact = searchResultId?.let { contactsMap[it] }
                if (foundContact != null) {
                    item.contactInfo = foundContact

                    this[index] = item
                    notify(index)
                }
            }
        }
    }

    fun MutableList<AddressBookItem>.updateChatInSearch(
        updatedChatId: String,
        searchText: String,
        notify: (Int) -> Unit,
    ) {
        val chatData = ChatManagerHelper.getChatData(updatedChatId) ?: return

        // Both fields are lowercased but searchText is not, so a match depends on the caller
        // passing lowercase text. A chat that no longer matches is left as it is.
        val doesChatContainsSearchText = (chatData.peerId.lowercase().contains(searchText) || chatData.title.lowercase().contains(searchText))
        if (!doesChatContainsSearchText) return

        val chatItem = ABPeerItem.createAbPeerItem(chatData)
        SearchResultsManager.setSearchPeerOptions(chatItem, searchText, ABTitleItem.TitleType.CHATS.ordinal)

        val index = indexOfFirst { item -> (item as? ABPeerItem)?.chatData?.chatId == updatedChatId }
        // A chat not yet listed is appended. Otherwise its row is replaced in place and notify
        // reports the index.
        if (index == -1) {
            add(chatItem)
            // Drops the entry whose contact ID equals the chat row's peerId, so a chat added for a
            // peer does not sit beside that peer's contact entry.
            val contactId = indexOfFirst { item -> item !== chatItem && item is ABPeerItem && item.contactInfo?.GetId() == chatItem.peerId }
            if (contactId != -1) {
                removeAt(contactId)
            }
            updateTitle(this)
        } else {
            this[index] = chatItem
            notify(index)
        }

        // Sorting runs in both branches, so a replaced chat can move away from the index passed to
        // notify.
        sortResults()
    }

    fun MutableList<AddressBookItem>.updateFavChatInSearch(
        searchText: String,
        notify: (Int) -> Unit,
    ) {
        // Only an existing favorites row is refreshed. When createFavouriteChatIfNeed returns
        // null, the row stays unchanged.
        val index = indexOfFirst { item -> (item as? ABPeerItem)?.chatData?.isFavouritesChat() == true }
        if (index != -1) {
            val chatData = SearchResultsManager.createFavouriteChatIfNeed(searchText)
            if (chatData != null) {
                this[index] = chatData
                notify(index)
            }
        }
    }

    fun MutableList<AddressBookItem>.removeChatInSearch(chatId: String, searchText: String) {
        val index = indexOfFirst { (it as? ABPeerItem)?.chatData?.chatId == chatId }
        if (index != -1) {
            // The match above already showed that this item is an ABPeerItem. Its contact is
            // looked up before the row is removed.
            val peer = (this[index] as ABPeerItem)
            val contact = J0_2.a().GetContact(peer.peerId)
            removeAt(index)

            // A chat peer that is in the address book is added back as a row under the contacts
            // title, so it still shows in the results.
            if (contact != null && contact.IsInAB()) {
                val contactItem = ABPeerItem.createAbPeerItem(contact)
                SearchResultsManager.setSearchPeerOptions(contactItem, searchText, ABTitleItem.TitleType.CONTACTS.ordinal)
                add(contactItem)
            }

            updateTitle(this)
            sortResults()
        }
    }

    /**
     * Toggles selection of the chat item in the list
     * @param chatId chatId of chat item
     * @param sessionABPeerItems session where to operate selection on
     * @param notify handler of action to notify about sync with dataset
     */
    fun MutableList<AddressBookItem>.toggleChatInSearch(
        chatId: String,
        sessionABPeerItems: BaseSelectionSession<ABPeerItem>,
        notify: (Int) -> Unit,
    ) {
        val index = indexOfFirst { (it as? ABPeerItem)?.chatData?.chatId == chatId }
        if (index != -1) {
            (this[index] as ABPeerItem).apply {
                isSelected = !isSelected
                sessionABPeerItems.toggle(this)
            }
            notify(index)
        }
    }

    private fun updateTitle(list: MutableList<AddressBookItem>) {
        // handleTitle receives the full list plus a separate list of just its peer rows.
        val currentList = list
            .filterIsInstance<ABPeerItem>()
            .toMutableList()

        SearchResultsManager.handleTitle(list, currentList)
    }

    /**
     * The basic logic for sorting the data set
     */
    fun MutableList<AddressBookItem>.sortResults() {
        sortWith(SearchResultsListComparator)
    }

    private fun filterNewItem(list: List<AddressBookItem>, collection: Collection<ContactInfo>): Collection<ContactInfo> {
        // A contact is kept when its ID matches no current peerId. The IDs are held in a list, so
        // each check scans it, and duplicates inside the given collection are not removed.
        val currentSearchPeersIds = list
            .mapNotNull { (it as? ABPeerItem)?.peerId }
            .toList()

        return collection
            .filter { info -> info.GetId() !in currentSearchPeersIds }
    }
}
