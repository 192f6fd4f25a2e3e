/*
 * Keeps the list of address-book rows for a search screen in a state flow and rebuilds or patches
 * it as contact, group, chat and search-result events arrive over EventBus. Full rebuilds go
 * through fillList when the query is empty and fillSearchList when it is not; both run under
 * searchMutex and publish on the main thread. The many sticky handlers instead copy the current
 * list, hand the copy to ContactsListMutator or SearchResultsListMutator, publish it, and report
 * changed positions to itemChangeListener. The stored search text decides which path applies, and
 * results tagged with any other text are dropped. Two optional selection sessions, one of string
 * ids and one of peer items, feed the folder, conference and group-chat add actions.
 */
package com.prilavel.gui.fragments.search.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.addition.model.AddDestination
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.utils.mutations.ContactsListMutator
import com.prilavel.utils.mutations.SearchResultsListComparator
import com.prilavel.utils.mutations.SearchResultsListMutator
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.PinnedChatsStorage
import com.vc.data.chat.ChatData
import com.vc.data.chat.UnCreatedChatsStorage
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.ABTitleItem.TitleType
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventContactBlocked
import com.vc.events.EventContactDeleted
import com.vc.events.EventContactUnblocked
import com.vc.events.EventContactsAdded
import com.vc.events.EventContactsLoaded
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventGroupCreated
import com.vc.events.EventGroupDeleted
import com.vc.events.EventGroupRenamed
import com.vc.events.EventGroupUserAdded
import com.vc.events.EventGroupUserDeleted
import com.vc.events.EventOnChatMarkedAsUnreadUpdated
import com.vc.events.EventPictureUpdated
import com.vc.events.EventSearchResults
import com.vc.events.EventSelectedContactsLoaded
import com.vc.events.EventStatusUpdated
import com.vc.events.chat.EventChatMuteUpdated
import com.vc.events.chat.EventChatsSearchComplete
import com.vc.events.chat.EventFavoritesChatCreated
import com.vc.events.chat.EventOnChatAvatarChanged
import com.vc.events.chat.EventOnChatDeleted
import com.vc.events.chat.EventOnChatReadMarkerUpdated
import com.vc.events.chat.EventOnChatUpdated
import com.vc.events.chat.EventOnMessageDelivered
import com.vc.events.chat.EventOnMessageReceived
import com.vc.events.chat.EventOnUnreadCountUpdated
import com.vc.interfaces.PinnedChatsObserver
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.log.AppLogger
import com.vc.utils.search.SearchHandler
import com.vc.utils.search.SearchRecentManager
import com.vc.utils.search.SearchResultsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import com.prilavel.utills.selection.model.SelectionMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Built through provideFactory. Either session may be null, but the members that dereference a
 * session with !! throw when the session their mode uses is missing.
 */
class SearchViewModel(
    val sessionStrings: BaseSelectionSession<String>?,
    val sessionABPeerItems: BaseSelectionSession<ABPeerItem>?,
    val addRequest: AddingParams? = null,
    application: Application,
) : AndroidViewModel(application), PinnedChatsObserver {
    /**
     * Changes copy the held list, edit the copy and assign it back. A StateFlow emits only when
     * the new value differs by equals from the old one, so editing the held list in place would
     * not reach collectors.
     */
    internal val _searchResultsList = MutableStateFlow(mutableListOf<AddressBookItem>())

    /** The ids selected in the string session as they change; always empty without one. */
    val selectedItems: Flow<Set<String>> = sessionStrings?.state
        ?.map { mode -> (mode as? SelectionMode.Multiselect)?.selected ?: emptySet() } ?: flowOf(emptySet())

    val searchResultsList = _searchResultsList.asStateFlow()

    /**
     * The current query. Empty selects browse mode (contacts, groups, recent chats), and its value
     * decides which mutator each handler uses.
     */
    private val _searchText = MutableStateFlow("")

    val searchText = _searchText.asStateFlow()

    /**
     * Title types whose results have arrived for the current query; its size is passed to
     * handleLoader. Entries are appended to the held list itself rather than by assigning a new
     * list. clearSearchList resets it.
     */
    private val _resultsTypesLoadedList = MutableStateFlow(mutableListOf<ABTitleItem.TitleType>())

    val resultsTypesLoadedList = _resultsTypesLoadedList.asStateFlow()

    /**
     * Only stored and exposed; nothing in this class reads it.
     */
    private val _searchPrefix = MutableStateFlow("")

    val searchPrefix = _searchPrefix.asStateFlow()

    /**
     * 1-based page for the next fetchChats call. It is only read and written on the main thread,
     * and clearSearchList resets it to 1.
     */
    private var currentChatsPage = 1

    /**
     * Serializes fillList and fillSearchList, so each rebuild reads and replaces the list without
     * another rebuild interleaving.
     */
    private val searchMutex = Mutex()

    /**
     * Held for the whole of a fetchChats run, including its nested fillList call. The lock order
     * is therefore chatsMutex, then searchMutex.
     */
    private val chatsMutex = Mutex()

    /**
     * Receives the positions the mutators report as changed. When it is null, changes reach the UI
     * only through the flow.
     */
    var itemChangeListener: OnItemChangeListener? = null

    /**
     * Read for whether groups are shown, and written to persist which groups are open.
     */
    private var preferences = PreferencesManager.getInstance()

    /**
     * Single-position change callback. Only updateFavouriteChat passes animate = true.
     */
    interface OnItemChangeListener {
        fun onItemChange(position: Int, animate: Boolean = false)
    }

    /**
     * EventBus throws when the same subscriber is registered twice, hence the guard. Most
     * subscribers here are sticky, so registering immediately delivers sticky events that were
     * posted before this view model existed.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Without this, onPinnedChatsUpdated is never called; onCleared detaches it.
        PinnedChatsStorage.attachObserver(this)
    }

    private fun addContacts(Contacts: ArrayList<ContactInfo>) {
        // update retries its lambda if the value changed concurrently, so listener calls made
        // inside it would repeat on a retry. All callers here run on the main thread.
        _searchResultsList.update { currentResults ->
            val newResults = currentResults.toMutableList()

            // Grouped insertion applies only to an empty query with groups shown; otherwise
            // contacts are inserted through the search filter on the current text.
            if (preferences.isShowGroups() && _searchText.value.isEmpty()) {
                for (contact in Contacts) {
                    val groups = contact.GetGroups()
                    // A contact with no groups still gets a row, under the shared no-group bucket,
                    // rather than being skipped.
                    if (groups.isEmpty()) {
                        // 65535 is the group id used for contacts without a group
                        ContactsListMutator.addContactToGroup(newResults, 65535, contact) {
                            itemChangeListener?.onItemChange(it)
                        }
                    } else {
                        // A contact in several groups gets a row under each of them.
                        ContactsListMutator.addContactToGroups(newResults, groups.toList(), contact) {
                            itemChangeListener?.onItemChange(it)
                        }
                    }
                }
            } else { // Add contacts with filter on search
                SearchResultsListMutator.addContactsInSearch(newResults, Contacts, _searchText.value)
            }

            newResults
        }
    }

    /**
     * Adds the non-result rows to a search list built by fillSearchList. Title rows come from the
     * peers present. The pseudo peer and directory button are added only outside the add-chats
     * search type. The loader is added last. The caller sorts afterwards, so the order of these
     * calls does not set row positions.
     */
    private fun addSpecialItems(
        items: MutableList<AddressBookItem>,
        searchPeers: List<ABPeerItem>,
        searchText: String,
    ) {
        val manager = SearchResultsManager

        manager.handleTitle(items, searchPeers)
        if (!SearchHandler.searchTypeAddChats()) {
            // do not add the chat search match pseudo items and custom search if 'add chat' is active
            manager.handlePseudoPeer(items, searchPeers, searchText)
            manager.handleDirectoryButton(items, searchPeers, searchText)
        }
        // The loader receives how many result types have been recorded for this query so far.
        manager.handleLoader(items, _resultsTypesLoadedList.value.size, searchText)
    }

    /**
     * Only changes the list when groups are shown. Its only caller has already required an empty
     * query and a successful event.
     */
    private fun addUserToGroup(Group: GroupInfo, Contact: ContactInfo) {
        if (preferences.isShowGroups()) {
            _searchResultsList.update { currentResults ->
                val newResults = currentResults.toMutableList()
                ContactsListMutator.addContactToGroup(newResults, Group.GetId(), Contact) {
                    itemChangeListener?.onItemChange(it)
                }
                newResults
            }
        }
    }

    /**
     * Unlike the group-user handlers, this runs whatever the query text is, so deletions also
     * reach search results.
     */
    private fun deleteContact(Contact: ContactInfo, GroupsAffected: Collection<GroupInfo>) {
        _searchResultsList.update { currentResults ->
            val newResults = currentResults.toMutableList()
            ContactsListMutator.removeContactFromGroups(newResults, Contact, GroupsAffected) {
                itemChangeListener?.onItemChange(it)
            }
            newResults
        }
    }

    /**
     * Edits the list in place. Conference special contacts are removed whenever an add request
     * names a destination other than Group. Example: a Conference or Folder destination drops
     * them; no request, or a Group destination, leaves the list unchanged.
     */
    private fun filterIfNeed(items: MutableList<AddressBookItem>) {
        val dest = addRequest?.destination
        if (dest == null || dest == SelectDestination.Group) {
            return
        }
        items.removeAll {
            it is ABPeerItem && it.contactInfo?.GetSpecialContact() == ContactInfo.SpecialContact.SC_CONFERENCE
        }
    }

    /**
     * Ranks copies of one peer for removeDuplicatePeers: favourites chat 4, chat or call row 3,
     * contact-section row or address-book contact 2, anything else 1. The first matching branch
     * wins, so a favourites chat scores 4 even though it is also a chat row.
     */
    private fun getPeerPriority(peer: ABPeerItem): Int =
        when {
            peer.chatData?.isFavouritesChat() == true -> 4
            peer.itemType == AddressBookItem.ItemType.CHAT ||
                peer.itemType == AddressBookItem.ItemType.CALL -> 3
            peer.titleOrderValue == TitleType.CONTACTS.orderValue ||
                peer.contactInfo?.IsInAB() == true -> 2
            else -> 1
        }

    /**
     * Null or empty ids never match, so events without a chat id count as not shown.
     */
    private fun hasChat(chatId: String?): Boolean {
        if (chatId.isNullOrEmpty()) return false
        return _searchResultsList.value.any { (it as? ABPeerItem)?.chatData?.chatId == chatId }
    }

    /**
     * The list is touched only if a row for this chat is currently shown.
     */
    private fun removeChat(chatId: String) {
        if (hasChat(chatId)) {
            _searchResultsList.update { currentResults ->
                val newResults = currentResults.toMutableList()
                SearchResultsListMutator.removeChatInSearch(newResults, chatId, _searchText.value)
                newResults
            }
        }
    }

    /**
     * Merges a batch of results into the current rows, current rows first. Among peer rows sharing
     * an itemId, only the highest-priority copy is kept. Example: a contact row (2) and a chat row
     * (3) with the same itemId leave only the chat row. Placeholders never count as duplicates,
     * and non-peer rows pass through.
     */
    private fun removeDuplicatePeers(
        searchResults: List<AddressBookItem>,
        moreSearchResults: List<ABPeerItem>,
    ): MutableList<AddressBookItem> {
        val allItems = searchResults + moreSearchResults
        val peerItems =
            allItems
                .filterIsInstance<ABPeerItem>()
                .filterNot { it.itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER }
        // maxWith keeps the first maximal element. On equal priority, the copy that comes first
        // (one already in the list, when present) survives.
        val duplicatesToRemove =
            peerItems
                .groupBy { it.itemId }
                .filterValues { it.size > 1 }
                .values
                .flatMap { group ->

                    val best =
                        group.maxWith(
                            compareBy { peer ->
                                getPeerPriority(peer)
                            },
                        )
                    // Compared by identity, so only the chosen object itself is excluded from
                    // removal.
                    group.filter { it !== best }
                }.toSet()
        return allItems.filterNot { it in duplicatesToRemove }.toMutableList()
    }

    /**
     * `&&` binds tighter than `||`. The list is patched when the chat is already shown, or when
     * the query is non-empty and the search type is not contacts-only; in that case the mutator
     * decides whether the chat now matches the text.
     */
    private fun updateChat(chatId: String?) {
        if (hasChat(chatId) || !searchTextIsEmpty() && !SearchHandler.searchTypeContacts()) {
            _searchResultsList.update { currentResults ->
                val newResults = currentResults.toMutableList()
                SearchResultsListMutator.updateChatInSearch(
                    newResults,
                    chatId,
                    _searchText.value,
                    notifyAction = { itemChangeListener?.onItemChange(it) },
                )
                newResults
            }
        }
    }

    /**
     * Browse mode and search mode are patched by different mutators, chosen by whether the query
     * is empty.
     */
    private fun updateContacts(Contacts: List<ContactInfo>) {
        _searchResultsList.update { currentResults ->
            val newResults = currentResults.toMutableList()
            if (searchTextIsEmpty()) {
                ContactsListMutator.updateContacts(newResults, Contacts) {
                    itemChangeListener?.onItemChange(it)

                }
            } else {
                SearchResultsListMutator.updateContactsInSearch(newResults, Contacts) {
                    itemChangeListener?.onItemChange(it)

                }
            }
            newResults
        }
    }

    /**
     * Does nothing while the query is empty. In search mode the change is reported with animate =
     * true.
     */
    private fun updateFavouriteChat() {
        if (!searchTextIsEmpty()) {
            _searchResultsList.update { currentResults ->
                val newResults = currentResults.toMutableList()
                SearchResultsListMutator.updateFavChatInSearch(
                    newResults,
                    _searchText.value,
                    notifyAction = { itemChangeListener?.onItemChange(it, true) },
                )
                newResults
            }
        }
    }

    /**
     * Refreshes the header row of the given group.
     */
    private fun updateGroupTitle(groupId: Int) {
        _searchResultsList.update { currentResults ->
            val newResults = currentResults.toMutableList()
            ContactsListMutator.updateGroup(newResults, groupId, false) {
                itemChangeListener?.onItemChange(it)
            }
            newResults
        }
    }

    /**
     * Uncreated chats come first, followed by the fetched page.
     */
    private fun withUncreatedChats(list: List<ChatData>): List<ChatData> = UnCreatedChatsStorage.chats + list

    // Takes effect only when the search text is empty
    private suspend fun fillList(items: List<AddressBookItem>) {
        // The emptiness check sits inside the lock. A query typed before the lock is acquired
        // makes this rebuild a no-op instead of overwriting search results.
        searchMutex.withLock {
            if (searchTextIsEmpty()) {
                // The rebuild and assignment run on the main thread, the same thread the event
                // handlers use to change the list.
                withContext(Dispatchers.Main) {
                    val allItems = mutableListOf<AddressBookItem>()
                    // The list is rebuilt from scratch: one CONTACTS title plus the given items.
                    // Rows not passed in, such as chats merged by an earlier fetchChats,
                    // disappear.
                    allItems.add(ABTitleItem(TitleType.CONTACTS))
                    allItems.addAll(items)
                    filterIfNeed(allItems)
                    // Filtering runs before sorting; recent chats are added only after the sort.
                    ContactsListMutator.sort(allItems)
                    SearchResultsManager.addRecentChatsIfNeed(allItems)
                    _searchResultsList.value = allItems
                }
            }
        }
    }

    private suspend fun fillSearchList(searchResults: List<ABPeerItem>, type: TitleType, searchText: String) {
        searchMutex.withLock {
            // Results tagged with other text are dropped. The match ignores case, so results for
            // "Ann" are accepted while the query is "ann".
            if (_searchText.value.equals(searchText, true)) {
                withContext(Dispatchers.Main) {
                    // Rows already shown, including earlier result types, special rows and the
                    // loader, are merged with the new batch. Duplicates across batches are
                    // resolved by priority.
                    val allResults = removeDuplicatePeers(_searchResultsList.value, searchResults)
                    filterIfNeed(allResults)
                    val allSearchResults = allResults.filterIsInstance<ABPeerItem>()

                    AppLogger.i("SearchActions", "Search results updated. Final all results count: ${allSearchResults.size}. Added Search results type: $type")
                    // CHATS is never recorded here; only the EventChatsSearchComplete handler
                    // records it.
                    if (!_resultsTypesLoadedList.value.contains(type) && type != TitleType.CHATS) {
                        _resultsTypesLoadedList.value.add(type)
                    }
                    // Special rows are derived from the peer rows left after filtering. The whole
                    // list is then sorted by SearchResultsListComparator.
                    addSpecialItems(allResults, allSearchResults, searchText)
                    allResults.sortWith(SearchResultsListComparator)
                    _searchResultsList.value = allResults
                }
            }
        }
    }

    /**
     * Acts only when the destination is a Folder. Selected items without chat data are skipped,
     * and a chat id chosen more than once is added once.
     */
    fun addChatsToFolder(folderId: String) {
        val dest = addRequest?.destination
        if (dest == null || dest !is AddDestination.Folder) {
            return
        }
        // For a Folder destination the peer-item session must be present; if it is null, this line
        // throws.
        sessionABPeerItems!!.selected
            .mapNotNull { it.chatData?.chatId }
            .toSet()
            .forEach { chatId ->
                JniChatManager.GetInstance().AddChatToFolder(chatId, folderId)
            }
    }

    /**
     * Toggles a group's open state and persists the set of visible groups. Without a string
     * session, the list is republished unchanged.
     */
    fun changeGroupOpenState(group: ABGroupItem) {
        _searchResultsList.update { currentResults ->
            val newResults = currentResults.toMutableList()
            if (sessionStrings != null) {
                ContactsListMutator.toggleGroupOpenness(
                    newResults,
                    group.groupInfo.GetId(),
                    sessionStrings.selected,
                    emptySet(),
                    { position -> itemChangeListener?.onItemChange(position) },
                    { changedGroup ->
                        if (changedGroup.isOpen) {
                            preferences.addVisibleGroup(changedGroup.groupInfo.GetId())
                        } else {
                            preferences.deleteVisibleGroup(changedGroup.groupInfo.GetId())
                        }
                    },
                )
            }
            newResults
        }
    }

    /**
     * In add-contacts mode, selection toggles through the string session, and the request's
     * existing members are passed as already selected. Otherwise only peer rows with chat data
     * toggle their chat in the peer-item session. Any other row leaves the list as it is.
     */
    fun changeSelectedState(item: AddressBookItem) {
        _searchResultsList.update { currentResults ->
            val newResults = currentResults.toMutableList()
            if (SearchHandler.searchTypeAddContacts()) {
                val wasSelected = addRequest?.let { it.members } ?: setOf()
                ContactsListMutator.toggleSelection(newResults, item, sessionStrings!!, wasSelected) {
                    itemChangeListener?.onItemChange(position = it)
                }
            } else if (item is ABPeerItem) {
                val chatData = item.chatData
                if (chatData != null) {
                    val chatId = chatData.chatId.toString()
                    SearchResultsListMutator.toggleChatInSearch(newResults, chatId, sessionABPeerItems!!) {
                        itemChangeListener?.onItemChange(position = it)
                    }
                }
            }
            newResults
        }
    }

    /**
     * Clears the stored recents first, then drops both the RECENT_CHATS title and every row in
     * that section from the shown list.
     */
    fun clearRecentChats() {
        SearchRecentManager.clearRecentChats()
        viewModelScope.launch {
            val newList = _searchResultsList.value.filter {
                !((it is ABTitleItem && it.titleType == TitleType.RECENT_CHATS) ||
                        (it is ABPeerItem && it.titleOrderValue == TitleType.RECENT_CHATS.orderValue))
            }.toMutableList()
            _searchResultsList.value = newList
        }
    }

    /**
     * Prepares for a new query: rows, loaded types and the chat page all reset. With a non-empty
     * query, a loader is placed into the fresh empty list in place, and that list is already the
     * current value.
     */
    fun clearSearchList() {
        _resultsTypesLoadedList.value = mutableListOf()
        _searchResultsList.value = mutableListOf()
        currentChatsPage = 1
        if (_searchText.value.isNotEmpty()) {
            SearchResultsManager.handleLoader(_searchResultsList.value, 0, searchText.value)
        }
    }

    /**
     * Fetches the next chat page in pages of 25, merges it with the rows already shown, and
     * rebuilds through fillList, which only has an effect when the query is empty. Example: the
     * first call fetches page 1 with uncreated chats prepended; if page 1 was not empty, the next
     * call fetches page 2.
     */
    fun fetchChats() {
        viewModelScope.launch(Dispatchers.Default) {
            // Fetches run one at a time; the page counter is read and advanced on the main thread.
            chatsMutex.withLock {
                val pageSize = 25
                val page = withContext(Dispatchers.Main) { currentChatsPage }
                // A null page ends the call without advancing the page counter. Uncreated chats are
                // prepended to the first page only.
                val pageChats = ChatManagerHelper.getChatsDataList(pageSize, page) ?: return@launch
                val chatsList = if (page == 1) withUncreatedChats(pageChats) else pageChats
                // With the new chat API, an empty result (uncreated chats included) ends the call
                // without a rebuild.
                if (ChatManagerHelper.isNewChatApi() && chatsList.isEmpty()) {
                    return@launch
                }
                if (pageChats.isNotEmpty()) {
                    // The page advances only when the fetched page returned something, and not when
                    // clearSearchList has reset the counter meanwhile.
                    withContext(Dispatchers.Main) {
                        if (currentChatsPage == page) currentChatsPage = page + 1
                    }
                }
                val items = mutableListOf<AddressBookItem>()
                // Favourites chats that are empty get no row.
                val filteredChatsList = chatsList.filterNot { it.isFavouriteChatAndEmpty() }
                // Every chat row is created with the same folder id string.
                items.addAll(filteredChatsList.map { ABPeerItem.createAbPeerItem("all_chats_folder_id", it) })
                // The CONTACTS title already in the list is left out, since fillList adds its own.
                val newList = items + searchResultsList.value.filterNot {
                    it is ABTitleItem && it.titleType == TitleType.CONTACTS
                }
                // Called while chatsMutex is still held, so the next fetch waits until this
                // rebuild has been published.
                fillList(newList)
            }
        }
    }

    /**
     * Acts only for a Conference destination. During a point-to-point call the selected ids go to
     * expandP2PToConference; otherwise they are stored as participants and then invited.
     */
    fun inviteToConference() {
        val dest = addRequest?.destination
        if (dest == null || dest !is AddDestination.Conference) {
            return
        }
        // The string session must be present for a Conference destination; a null session throws
        // here.
        val selected = sessionStrings!!.selected
        if (ConferenceInvitationHandler.isP2P()) {
            ConferenceInvitationHandler.expandP2PToConference(selected)
        } else {
            ParticipantsStorage.add(selected)
            ConferenceInvitationHandler.invitePeers(selected)
        }
    }

    /**
     * Acts only for a GroupChat destination. Each selected id is added to that chat, and the last
     * argument is the negation of byLogins.
     */
    fun inviteToGroupChat(byLogins: Boolean) {
        val dest = addRequest?.destination
        if (dest == null || dest !is AddDestination.GroupChat) {
            return
        }
        val selected = sessionStrings!!.selected
        selected.forEach {
            JniChatManager.GetInstance().AddParticipant((dest as AddDestination.GroupChat).chatId, it, null, !byLogins)
        }
    }

    /**
     * Sets selection flags on the given rows in place and publishes nothing. The parameter shadows
     * the field of the same name, so the field is not involved. Contact rows are matched by peer
     * id against the string session; chat rows are matched by chat id against the peer-item
     * session. wasSelected comes from the request's members and is only ever set to true. Rows of
     * other types are untouched.
     */
    fun markSelectedAndWasSelected(_searchResultsList: List<AddressBookItem>) {
        _searchResultsList.forEachIndexed { _, it ->
            val wasSelected = addRequest?.let { it.members } ?: setOf()
            if (it.itemType == AddressBookItem.ItemType.CONTACT) {
                val peerItem = it as ABPeerItem
                // For contact rows isSelected is set both ways; for chat rows (below) it is only
                // ever set to true.
                peerItem.isSelected = sessionStrings?.selected?.contains(peerItem.peerId) ?: false
                if (wasSelected.contains(peerItem.peerId)) {
                    peerItem.wasSelected = true
                }
                return@forEachIndexed
            }
            if (it.itemType == AddressBookItem.ItemType.CHAT) {
                val peerItem = it as ABPeerItem
                val selectedChats = sessionABPeerItems?.selected ?: emptySet()
                val chatIds = selectedChats.mapNotNull { item -> item.chatData?.chatId }

                if (chatIds.toSet().contains(peerItem.chatData?.chatId)) {
                    peerItem.isSelected = true
                }

                if (wasSelected.contains(peerItem.chatData?.chatId)) {
                    peerItem.wasSelected = true
                }
                return@forEachIndexed
            }
        }
    }

    /**
     * Unregisters from pinned chats and undoes the EventBus registration from init.
     */
    override fun onCleared() {
        super.onCleared()
        PinnedChatsStorage.detachObserver(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * When chat search for the current query completes, adds the favourites chat row if one
     * matches, records CHATS as loaded and refreshes the loader with the new count. The sticky
     * event is removed whether or not the text matched, so a late completion for older text is
     * discarded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventChatsSearchComplete) {
        if (_searchText.value.equals(event.searchText, ignoreCase = true)) {
            AppLogger.i("SearchActions", "Chats search complete for request: ${event.searchText}")
            val favChat = SearchResultsManager.createFavChatABPeerItem(_searchText.value)
            if (favChat != null) {
                _searchResultsList.update { currentResults ->
                    val newResults = currentResults.toMutableList()
                    SearchResultsListMutator.addFavChatInSearch(newResults, favChat)
                    newResults
                }
            }

            if (!_resultsTypesLoadedList.value.contains(TitleType.CHATS)) {
                _resultsTypesLoadedList.value.add(TitleType.CHATS)
            }
            // handleLoader edits a copy, and assigning that copy is what makes collectors see the
            // change.
            val newList = _searchResultsList.value.toMutableList()
            SearchResultsManager.handleLoader(newList, _resultsTypesLoadedList.value.size, _searchText.value)
            _searchResultsList.value = newList
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Refreshes only the shown rows whose chat changed pin state. The symmetric difference of the
     * two arrays gives those ids: {a,b} and {a,b,c} give {c}. Arrays of equal size, such as {a,b}
     * and {a,c}, cause no update.
     */
    override fun onPinnedChatsUpdated(
        pinnedChats: Array<String>,
        recentPinnedChats: Array<String>,
    ) {
        if (pinnedChats.size != recentPinnedChats.size) {
            val operated = pinnedChats.toSet().minus(recentPinnedChats.toSet())
                .plus(recentPinnedChats.toSet().minus(pinnedChats.toSet()))

            val updated = _searchResultsList.value.filter { 
                it is ABPeerItem && 
                it.chatData?.chatId in operated
            }
            updated
                .mapNotNull { (it as ABPeerItem).chatData?.chatId }
                .forEach { updateChat(it) }
        }
    }

    /**
     * Removes the chat from stored recents and drops only its row in the recent-chats section.
     * Rows for the same chat in other sections stay.
     */
    fun removeRecentChat(chatId: String) {
        SearchRecentManager.removeRecentChat(chatId)
        viewModelScope.launch {
            _searchResultsList.value = _searchResultsList.value.filterNot {
                it is ABPeerItem &&
                    it.titleOrderValue == TitleType.RECENT_CHATS.orderValue &&
                    it.chatData?.chatId == chatId
            }.toMutableList()
        }
    }

    fun searchTextIsEmpty(): Boolean = _searchText.value.isEmpty()

    fun setPrefix(prefix: String) {
        _searchPrefix.value = prefix
    }

    /**
     * Only stores the text and does not rebuild the list. From then on, rebuilds and event
     * handlers compare against the new value.
     */
    fun setSearchText(text: String) {
        _searchText.value = text
    }

    /**
     * In add-contacts mode figure is a peer id and is unselected through the string session.
     * Otherwise it is passed as a chat id to toggleChatInSearch, so the chat's state is toggled
     * rather than only cleared.
     */
    fun unselectPeer(figure: String) {
        _searchResultsList.update { currentResults ->
            val newResults = currentResults.toMutableList()
            if (SearchHandler.searchTypeAddContacts()) {
                ContactsListMutator.unselect(newResults, figure, sessionStrings!!) {
                    itemChangeListener?.onItemChange(it)
                }
            } else {
                SearchResultsListMutator.toggleChatInSearch(newResults, figure, sessionABPeerItems!!) {
                    itemChangeListener?.onItemChange(position = it)
                }
            }
            newResults
        }
    }

    /**
     * The sticky event is removed at once, while the rebuild runs later in a coroutine and still
     * has to pass fillList's empty-query check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactsLoaded) {
        viewModelScope.launch {
            fillList(event.items)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Like the contacts-loaded handler, this replaces the whole browse list with the loaded items.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectedContactsLoaded) {
        viewModelScope.launch {
            fillList(event.items)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Not sticky, so results posted before registration are never delivered and there is nothing
     * to remove. Each batch is merged by fillSearchList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updates: EventSearchResults) {
        viewModelScope.launch {
            fillSearchList(updates.searchResults, updates.titleType, updates.searchText)
        }
    }

    /**
     * Removing each sticky event after handling it prevents the event from being delivered again
     * to a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactsAdded) {
        addContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactDeleted) {
        deleteContact(event.Contact, event.GroupsAffected)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Status and extended-status updates both refresh the rows of the listed contacts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        updateContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        updateContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Blocking, unblocking and picture updates each refresh only that one contact's rows.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactBlocked) {
        updateContacts(listOf(event.Contact))
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactUnblocked) {
        updateContacts(listOf(event.Contact))
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPictureUpdated) {
        updateContacts(listOf(event.Contact))
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Every chat event from here to the favourites handler goes through updateChat, so it changes
     * the list only under updateChat's conditions.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatUpdated) {
        updateChat(event.chatId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnMessageReceived) {
        updateChat(event.jniChatItem.chatId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnMessageDelivered) {
        updateChat(event.chatId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatReadMarkerUpdated) {
        updateChat(event.chatId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnUnreadCountUpdated) {
        updateChat(event.chatId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFavoritesChatCreated) {
        updateFavouriteChat()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Deletion changes the list only when a row for the chat is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatDeleted) {
        removeChat(event.chatId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatAvatarChanged) {
        updateChat(event.chatId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatMarkedAsUnreadUpdated) {
        updateChat(event.chatId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventChatMuteUpdated) {
        updateChat(event.chatId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Group events below apply only when they succeeded and the query is empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupCreated) {
        if (event.Success && searchTextIsEmpty()) {
            _searchResultsList.update { currentResults ->
                val newResults = currentResults.toMutableList()
                ContactsListMutator.addGroup(newResults, event.Group)
                newResults
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupRenamed) {
        if (event.Success && searchTextIsEmpty()) {
            updateGroupTitle(event.Group.GetId())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupDeleted) {
        if (event.Success && searchTextIsEmpty()) {
            _searchResultsList.update { currentResults ->
                val newResults = currentResults.toMutableList()
                ContactsListMutator.removeGroup(newResults, event.Group, event.UngroupedChanged, false) {
                    itemChangeListener?.onItemChange(it)
                }
                newResults
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupUserAdded) {
        if (event.Success && searchTextIsEmpty()) {
            addUserToGroup(event.Group, event.Contact)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupUserDeleted) {
        // Also requires groups to be shown, matching the check in addUserToGroup.
        if (event.Success && searchTextIsEmpty() && preferences.isShowGroups()) {
            _searchResultsList.update { currentResults ->
                val newResults = currentResults.toMutableList()
                ContactsListMutator.removeContact(newResults, event.Contact, event.Group) {
                    itemChangeListener?.onItemChange(it)
                }
                newResults
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The factory builds SearchViewModel whatever modelClass is requested. The unchecked cast to T
     * then fails where the result is used if another class was asked for.
     */
    companion object {
        fun provideFactory(
            sessionStrings: BaseSelectionSession<String>?,
            sessionABPeerItems: BaseSelectionSession<ABPeerItem>?,
            addRequest: AddingParams? = null,
            application: Application,
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    SearchViewModel(sessionStrings, sessionABPeerItems, addRequest, application) as T
            }
    }
}
