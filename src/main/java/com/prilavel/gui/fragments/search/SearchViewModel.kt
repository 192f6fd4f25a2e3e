/*
 * Keeps the single address-book list that the search screen observes and rebuilds it from EventBus
 * events. Search responses arrive per category; chats/calls, contacts and server results are
 * cached separately and merged into one list with a pseudo-contact, loading or directory row as
 * needed. When the search text is empty the list is the plain contact/group list, and the add,
 * delete and group events edit it in place through ContactsListRepositoryImpl and post the same
 * list object again. Selection state lives in two id sets that the screen shares and that the
 * repository mutates.
 */
package com.prilavel.gui.fragments.search

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.prilavel.data.ContactsListRepositoryImpl
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitle
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventAddSearchResults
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
import com.vc.events.EventSelectedContactsLoaded
import com.vc.events.EventStatusUpdated
import com.vc.model.VCEngine
import com.vc.model.search.SearchTypes
import com.vc.utils.SearchUtils
import com.vc.utils.log.AppLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as an empty ArrayList so the MutableList casts used by the event handlers have a
     * mutable list to work on before any list has been filled.
     */
    private val _searchResultsList = MutableLiveData<List<AddressBookItem>>(ArrayList())
    /**
     * Points at the same LiveData as _searchResultsList, so what getSearchResultsList returns sees
     * every write made here.
     */
    private val searchResultsList: MutableLiveData<List<AddressBookItem>> = _searchResultsList

    /**
     * An empty string means browse mode: fillList resets it and fillSearchList stores the query,
     * and most contact/group handlers act only while it is empty.
     */
    private val _searchText = MutableLiveData("")

    /**
     * Each per-category cache stays null until its first response and keeps its last results, so a
     * response for one category is merged with the others already received.
     */
    private val _chatsAndCallsResultsList = MutableLiveData<List<ABPeerItem>?>(null)
    private val _contactsResultsList = MutableLiveData<List<ABPeerItem>?>(null)
    private val _serverContactsResultsList = MutableLiveData<List<ABPeerItem>?>(null)

    /**
     * Holds ids compared against ABPeerItem.peerId when marking rows as selected.
     */
    private val _selectedIds = MutableLiveData<MutableSet<String>>(mutableSetOf())
    val selectedIds: LiveData<MutableSet<String>> get() = _selectedIds

    /**
     * Compared against ABPeerItem.itemId; markSelectedAndWasSelected only ever sets the flag to
     * true from this set and never clears it.
     */
    private val _wasSelectedIds = MutableLiveData<MutableSet<String>>(mutableSetOf())
    val wasSelectedIds: LiveData<MutableSet<String>> get() = _wasSelectedIds

    /**
     * The isRegistered check keeps a second register call from being made on the default bus.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters before clearing so no handler runs after viewModelScope has been cancelled.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    /**
     * These are read once when the view model is built, so later changes to the group preference
     * or directory search support are not seen by this instance.
     */
    private var preferences: PreferencesManager = PreferencesManager(VCEngine.appInfo().appCtx)
    private var isGroupShow: Boolean = preferences.isShowGroups
    private var canShowDirectorySearch: Boolean = SearchUtils.hasDirectorySearch()

    fun getSearchResultsList(): MutableLiveData<List<AddressBookItem>> {
        return searchResultsList
    }

    /**
     * Mutates the given items in place and posts nothing; SEARCH and CONTACT rows get isSelected
     * recomputed, group rows are handed with their index to the repository, and every other row
     * type is left unchanged.
     */
    fun markSelectedAndWasSelected(peers: List<AddressBookItem>) {
        for (i in peers.indices) {
            val currentItem = peers[i]
            if (currentItem.itemType == AddressBookItem.ItemType.SEARCH ||
                currentItem.itemType == AddressBookItem.ItemType.CONTACT
            ) {
                val peerItem = currentItem as ABPeerItem
                peerItem.isSelected = _selectedIds.value?.contains(peerItem.peerId) == true

                if (_wasSelectedIds.value?.contains(peerItem.itemId) == true) {
                    peerItem.isWasSelected = true
                }
            } else if (currentItem.itemType == AddressBookItem.ItemType.GROUP) {
                val groupItem = currentItem as ABGroupItem
                // Both sets start non-null and fillSelectedIds only stores non-null sets, so these
                // reads find a value.
                val groupIds = _selectedIds.value!!
                val wasGroupIds = _wasSelectedIds.value!!

                ContactsListRepositoryImpl.updateGroupItem(i, groupItem, groupIds, wasGroupIds)
            }
        }
    }

    /**
     * In grouped mode each contact is inserted under every group it belongs to, so one contact can
     * produce several rows; otherwise the whole batch is added flat, and the list is re-sorted in
     * either case.
     */
    private fun addContacts(contacts: ArrayList<ContactInfo>) {
        val current = _searchResultsList.value as MutableList<AddressBookItem>

        if (isGroupShow) {
            for (contactInfo in contacts) {
                if (contactInfo.GetGroups().size == 0) {
                    // contacts without groups are placed under group 65535
                    ContactsListRepositoryImpl.addContact(current, listOf(65535), contactInfo)
                } else {
                    ContactsListRepositoryImpl.addContact(current, contactInfo.GetGroups().toList(), contactInfo)
                }
            }
        } else {
            ContactsListRepositoryImpl.addContacts(current, contacts)
        }
        ContactsListRepositoryImpl.sortWithCombinedComparator(current)

        // postValue hands over the same list object that was just mutated, and LiveData dispatches
        // it on the main thread later, with a newer post replacing a pending one.
        _searchResultsList.postValue(current, )
    }

    /**
     * Does nothing in the flat view, because only the grouped view places contacts under group
     * headers.
     */
    private fun addUserToGroup(groupInfo: GroupInfo, contactInfo: ContactInfo) {
        if (isGroupShow) {
            val current = _searchResultsList.value as MutableList<AddressBookItem>
            ContactsListRepositoryImpl.addContact(current, listOf(groupInfo.GetId()), contactInfo)
            ContactsListRepositoryImpl.sortWithCombinedComparator(current)
            _searchResultsList.postValue(current, )
        }
    }

    /**
     * Group ids default to an empty collection when the caller has no affected groups to pass.
     */
    private fun deleteContact(contactInfo: ContactInfo, groupsAffected: Collection<Int> = emptyList()) {
        val current = _searchResultsList.value as MutableList<AddressBookItem>
        ContactsListRepositoryImpl.removeContact(current, contactInfo, groupsAffected)
        _searchResultsList.postValue(current, )
    }

    /**
     * Builds a fresh copy of the given items on the IO dispatcher, sorts it, and must use
     * postValue because it runs off the main thread.
     */
    private suspend fun fillList(peers: List<AddressBookItem>) {
        withContext(Dispatchers.IO) {

            val current = ArrayList<AddressBookItem>()
            current.addAll(peers)

            ContactsListRepositoryImpl.sortWithCombinedComparator(current)

            // Resetting the text returns the view model to browse mode, so later add, delete and
            // group events are applied to this list.
            _searchText.postValue("")
            _searchResultsList.postValue(current)
        }
    }

    /**
     * Merges one category response with the cached ones; for example, with text "abc", search type
     * not CONTACTS and the server not done, the result is [pseudo item if needed, chats/calls,
     * contacts, server results, LOADING], while with "ab" the server cache is skipped and no
     * LOADING row is added.
     */
    private fun fillSearchList(items: ArrayList<ABPeerItem>, searchTypeResponse: Int, titleTypeResponse: Int, searchTextResponse: String, isServerSearchDone: Boolean) {

        val allItems = ArrayList<ABPeerItem?>()
        // The title order comes from the first item of the response, or NONE when the response is
        // empty, and no title is then reapplied.
        val titleOrderValue = if (items.isNotEmpty()) items[0].titleOrderValue else ABTitle.TitleType.NONE.orderValue

        // The response title type is an ordinal of ABTitle.TitleType, so it is compared against
        // ordinal, while the title order uses orderValue.
        if (titleTypeResponse == ABTitle.TitleType.CHATS.ordinal || titleTypeResponse == ABTitle.TitleType.CALLS.ordinal) {
            _chatsAndCallsResultsList.setValue(items)
            removeDuplicatePeers()
            // Deduplication can remove a contact that was first and carried the title order, so
            // the value is written again onto whatever item is first in the cache.
            if (titleOrderValue != ABTitle.TitleType.NONE.orderValue) {
                setTitleBeforeSort(_chatsAndCallsResultsList, titleOrderValue)
            }
        } else if (titleTypeResponse == ABTitle.TitleType.CONTACTS.ordinal) {
            _contactsResultsList.setValue(items)
            removeDuplicatePeers()
            if (titleOrderValue != ABTitle.TitleType.NONE.orderValue) {
                setTitleBeforeSort(_contactsResultsList, titleOrderValue)
            }
        } else if (titleTypeResponse == ABTitle.TitleType.SERVER_SEARCH.ordinal) {
            // Server results are cached without deduplication against chats/calls or contacts.
            _serverContactsResultsList.setValue(items)
        } else {
            // Any other title type is not cached and goes only into this merged list, ahead of all
            // cached categories.
            allItems.addAll(items)
        }

        _chatsAndCallsResultsList.value?.let { allItems.addAll(it) }
        _contactsResultsList.value?.let { allItems.addAll(it) }

        val minimumNumberForContactSearch = 3

        // Server results are shown only for queries of at least 3 characters.
        if(searchTextResponse.length >= minimumNumberForContactSearch) {
            _serverContactsResultsList.value?.let { allItems.addAll(it) }
        }

        if (searchTypeResponse != SearchTypes.ADD_CONTACTS.ordinal) {
            // The search handler decides from the merged items whether a SEARCH_PLACEHOLDER row
            // for the typed text goes first; add-contacts searches never get it.
            val needShowPseudoItem = MyProfile.getSearchHandler().isNeedPseudoContact(allItems, searchTextResponse)
            if (needShowPseudoItem) {
                val sChatItem = ABPeerItem.CREATOR.createAbPeerItem(
                    searchTextResponse, AddressBookItem.ItemType.SEARCH_PLACEHOLDER)
                allItems.add(0, sChatItem)
            }
        }
        AppLogger.i(SearchUtils.SEARCH_ACTIONS_TAG, "Search results updated. Final all results count: ${allItems.size}")

        if (searchTypeResponse != SearchTypes.ADD_CONTACTS.ordinal) {
            // A LOADING row is appended while a server search of at least 3 characters is still
            // pending; otherwise a non-empty list gets a SEARCH_DIRECTORY row when directory
            // search is available.
            if (searchTextResponse.length >= minimumNumberForContactSearch && searchTypeResponse != SearchTypes.CONTACTS.ordinal && !isServerSearchDone) {
                val item = ABPeerItem.CREATOR.createAbPeerItem(
                    searchTextResponse, AddressBookItem.ItemType.LOADING)
                allItems.add(allItems.size, item)
            } else if (allItems.isNotEmpty() && canShowDirectorySearch) {
                val item = ABPeerItem.CREATOR.createAbPeerItem(
                    searchTextResponse, AddressBookItem.ItemType.SEARCH_DIRECTORY)
                allItems.add(allItems.size, item)
            }
        }

        // setValue is synchronous here because the subscriber runs on the main thread, so
        // observers see the list before the search text changes.
        _searchResultsList.setValue(allItems as MutableList<AddressBookItem>)
        // Storing a non-empty query switches the view model out of browse mode, and the guarded
        // contact and group events are ignored until fillList runs again.
        _searchText.value = searchTextResponse
    }

    // Drops contacts that already appear among the chats and calls results
    private fun removeDuplicatePeers() {
        // Works on copies and replaces only the contacts cache, matching by peerId; the
        // chats/calls cache and the list from the event are left unchanged.
        val chatsAndCalls = ArrayList<ABPeerItem>()
        val onlyContacts = ArrayList<ABPeerItem>()

        _chatsAndCallsResultsList.value?.let { chatsAndCalls.addAll(it) }
        _contactsResultsList.value?.let { onlyContacts.addAll(it) }

        for (i in 0 until chatsAndCalls.size) {
            val chatOrCall = chatsAndCalls[i]
            var k = 0
            while (onlyContacts.size > k) {
                val contact = onlyContacts[k]
                if (chatOrCall.peerId == contact.peerId) {
                    onlyContacts.remove(contact)
                }
                k++
            }
        }
        _contactsResultsList.value = onlyContacts
    }

    /**
     * The local val hides the LiveData parameter; only the first item is changed, and a null or
     * empty list is left untouched.
     */
    private fun setTitleBeforeSort(list: MutableLiveData<List<ABPeerItem>?>, titleTypeOrderValue: Int) {
        val list = list.value
        if(list?.isNotEmpty() == true) {
            val firstItem = list[0]
            if (firstItem.titleOrderValue != titleTypeOrderValue) {
                firstItem.titleOrderValue = titleTypeOrderValue
            }
        }
    }

    /**
     * Status, block and unblock updates go through here in either mode, and setValue publishes at
     * once on the main thread.
     */
    private fun updateContacts(contacts: List<ContactInfo>) {
        val current = _searchResultsList.value as MutableList<AddressBookItem>
        ContactsListRepositoryImpl.updateStatus(current, contacts)
        _searchResultsList.setValue(current)
    }

    private fun updateGroupTitle(groupId: Int) {
        val current = _searchResultsList.value as MutableList<AddressBookItem>
        ContactsListRepositoryImpl.updateGroup(current, groupId, true)
        _searchResultsList.postValue(current, )
    }

    /**
     * Passes the current selection sets to the repository, which edits the list in place before it
     * is posted again.
     */
    fun changeGroupOpenState(clickedItem: ABGroupItem) {
        val current = _searchResultsList.value as MutableList<AddressBookItem>
        ContactsListRepositoryImpl.changeGroupOpenState(current, clickedItem, _selectedIds.value, _wasSelectedIds.value)
        _searchResultsList.postValue(current, )
    }

    /**
     * The repository edits the selected set in place, and posting that set notifies selectedIds
     * observers; wasSelectedIds is not posted again.
     */
    fun changeSelectedState(clickedItem: AddressBookItem) {
        val current = _searchResultsList.value as MutableList<AddressBookItem>
        val selected = _selectedIds.value ?: return
        val wasSelected = _wasSelectedIds.value ?: return

        ContactsListRepositoryImpl.changeSelectedState(current, clickedItem, selected, wasSelected)

        _selectedIds.postValue(selected, )
    }

    /**
     * Stores the caller's set instances as they are, so later in-place changes by
     * changeSelectedState are visible to the caller.
     */
    fun fillSelectedIds(selectedIds: MutableSet<String>, wasSelectedIds: MutableSet<String>) {
        _selectedIds.value = selectedIds
        _wasSelectedIds.value = wasSelectedIds
    }

    fun removeLoaderIfNeed() {
        val current = _searchResultsList.value as MutableList<AddressBookItem>
        // LOADING is only ever appended as the last row by fillSearchList, so only the tail is
        // checked.
        if (current.isNotEmpty() && current.last().itemType == AddressBookItem.ItemType.LOADING) {
            current.removeAt(current.size - 1)
            _searchResultsList.value = current
        }
    }

    fun updateFavouriteChat() {
        val current = _searchResultsList.value as MutableList<AddressBookItem>
        // Whatever row is at index 0 is replaced by the favourite chat built for the current
        // search text.
        current.removeAt(0)
        val favouriteChat = MyProfile.getSearchHandler().createFavouriteChatIfNeed(_searchText.value)
        current.add(0, favouriteChat)
        _searchResultsList.postValue(current, )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(results: EventAddSearchResults?) {
        // The results are dereferenced with !!, so a null event throws inside the coroutine.
        viewModelScope.launch {
            fillSearchList(results!!.results, results.searchType, results.titleType, results.searchText, results.serverSearchDone)
        }
    }

    /**
     * As a sticky subscriber it also receives an event posted before registration, and removing it
     * afterwards stops it from reaching later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactsLoaded) {
        viewModelScope.launch {
            fillList(event.items)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectedContactsLoaded) {
        viewModelScope.launch {
            fillList(event.items)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactsAdded) {
        // Added contacts change only the browse list; during a search the event is dropped but
        // still removed.
        if (_searchText.value!!.isEmpty())
            addContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactDeleted) {
        if (_searchText.value!!.isEmpty())
            // The affected groups are reduced to their ids before being passed to the repository.
            deleteContact(event.Contact, event.GroupsAffected.map { it.GetId() })
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        // Applied whether or not a search is active, so rows in search results also get fresh
        // statuses.
        updateContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        updateContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactBlocked) {
        // A single blocked contact is wrapped in a list to reuse the batch status update.
        updateContacts(listOf(event.Contact,))
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactUnblocked) {
        updateContacts(listOf(event.Contact))
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupCreated) {
        // Only successful group creation in browse mode inserts the new group header and re-sorts.
        if (event.Success && _searchText.value!!.isEmpty()) {
            val current = _searchResultsList.value as MutableList<AddressBookItem>
            ContactsListRepositoryImpl.addGroup(current, event.Group)
            ContactsListRepositoryImpl.sortWithCombinedComparator(current)
            _searchResultsList.postValue(current, )
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupRenamed) {
        if (event.Success && _searchText.value!!.isEmpty()) {
            // The rename runs in a coroutine and publishes through postValue.
            viewModelScope.launch {
                updateGroupTitle(event.Group.GetId())
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupDeleted) {
        // Removal of the group runs in a coroutine, is followed by a re-sort, and is posted as the
        // same list object.
        if (event.Success && _searchText.value!!.isEmpty()) {
            viewModelScope.launch {
                val current = _searchResultsList.value as MutableList<AddressBookItem>
                ContactsListRepositoryImpl.removeGroup(current, event.Group, event.UngroupedChanged, true)
                ContactsListRepositoryImpl.sortWithCombinedComparator(current)
                _searchResultsList.postValue(current, )
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupUserAdded) {
        // addUserToGroup does nothing further unless the grouped view is on.
        if (event.Success && _searchText.value!!.isEmpty()) {
            addUserToGroup(event.Group, event.Contact)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupUserDeleted) {
        // Removing a member from a group applies only in the grouped view, since the flat view
        // shows no group membership.
        if (event.Success && _searchText.value!!.isEmpty() && isGroupShow) {
            val current = _searchResultsList.value as MutableList<AddressBookItem>
            ContactsListRepositoryImpl.removeContact(current, event.Group, event.Contact, true)
            _searchResultsList.postValue(current, )
        }
        EventBus.getDefault().removeStickyEvent(event)
    }
}
