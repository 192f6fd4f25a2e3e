/*
 * Keeps the contacts screen's state as LiveData: a loading flag, a flat list of address book items
 * (group headers and peers), and a set of selected ids. The state is kept in step with EventBus
 * events from the contacts layer. On creation it asks for groups or peers, depending on a
 * preference. Each event handler then either requests the whole list again or edits the current
 * list in place through ContactsListRepositoryImpl, and posts the same list object back. Most
 * edits run in main-dispatcher coroutines under one Mutex, so their read-modify-post steps do not
 * interleave. Every event handler removes its sticky event once handled, and onCleared unregisters
 * from the bus and cancels the scope.
 */
package com.prilavel.gui.fragments.contacts

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.prilavel.data.ContactsListRepositoryImpl
import com.vc.data.contacts.ContactGuiFiller
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventAllContactsUpdated
import com.vc.events.EventAllGroupsUpdated
import com.vc.events.EventContactBlocked
import com.vc.events.EventContactDeleted
import com.vc.events.EventContactUnblocked
import com.vc.events.EventContactsAdded
import com.vc.events.EventContactsLoaded
import com.vc.events.EventContactsUpdated
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventGroupCreated
import com.vc.events.EventGroupDeleted
import com.vc.events.EventGroupRenamed
import com.vc.events.EventGroupUserAdded
import com.vc.events.EventGroupUserDeleted
import com.vc.events.EventGroupsUpdated
import com.vc.events.EventPictureUpdated
import com.vc.events.EventShowGroupsChanged
import com.vc.events.EventSortModeChanged
import com.vc.events.EventStatusUpdated

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Read on each call rather than cached, so switching the show-groups preference takes effect
     * the next time any method checks it.
     */
    private var preferences: PreferencesManager = PreferencesManager(application)
    /**
     * Blocks launched here run on the main thread after the calling handler returns, not inline,
     * and are dropped when onCleared cancels the scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Serialises the launched read-modify-post blocks on the list; handlers that edit the list
     * directly do not take it.
     */
    private val mutex = Mutex()

    /**
     * Starts true and is cleared only by fetchContacts or stopProgress.
     */
    private val _isLoading = MutableLiveData<Boolean>().apply {
        value = true
    }
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Mixes ABGroupItem headers and ABPeerItem rows in display order; it starts as an empty list
     * so the value?.let blocks always run.
     */
    private val _contactsList = MutableLiveData<MutableList<AddressBookItem>>().apply {
        value = mutableListOf()
    }
    val contactsList: LiveData<MutableList<AddressBookItem>> = _contactsList

    /**
     * Filled and emptied by the repository's selection calls; LinkedHashSet keeps the ids in the
     * order they were added.
     */
    private val _selected = MutableLiveData<MutableSet<String>>().apply {
        value = LinkedHashSet()
    }
    val selected: LiveData<MutableSet<String>> = _selected

    /**
     * The request goes out before registration, but because every handler is sticky, a reply
     * already posted as a sticky event is still delivered when register runs; the isRegistered
     * check avoids registering twice, which EventBus rejects.
     */
    init {
        requestContacts()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Runs without taking the mutex itself: addContactsIfNeed calls it while holding the lock,
     * while the contacts-added handler calls it directly on the main thread.
     */
    private fun addContacts(collection: Collection<ContactInfo>) {
        _contactsList.value?.let { data ->
            if (preferences.isShowGroups) {
                // In groups mode each contact is filed under every group it belongs to, so a
                // contact in groups 3 and 7 gets a row under both headers.
                collection.forEach { contactInfo ->
                    val groups = contactInfo.GetGroups()
                    if (groups.size == 0) {
                        // Contact without groups goes to the ungrouped section
                        ContactsListRepositoryImpl.addContact(
                            data,
                            listOf(65535),
                            contactInfo
                        )
                    } else {
                        ContactsListRepositoryImpl.addContact(
                            data,
                            contactInfo.GetGroups().toList(),
                            contactInfo
                        )
                    }
                }
            } else {
                // In flat mode the whole batch is handed over in one call, with no group ids.
                ContactsListRepositoryImpl.addContacts(data, collection)
            }
            // Sorting once after the whole batch keeps the cost to one sort per event; it runs
            // even when the collection is empty.
            ContactsListRepositoryImpl.sortWithCombinedComparator(data)
            _contactsList.postValue(data)
        }
    }

    /**
     * Adds only contacts whose id is not yet on a peer row; those already shown are left untouched
     * here and changed only through updateContacts.
     */
    private fun addContactsIfNeed(collection: Collection<ContactInfo>) {
        coroutineScope.launch {
            mutex.withLock {
                _contactsList.value?.let { data ->
                    val actualContactsIds = mutableListOf<String>()
                    data.forEach {
                        if (it is ABPeerItem) {
                            it.contactInfo?.GetId()?.let { id ->
                                actualContactsIds.add(id)
                            }
                        }
                    }
                    // Example: rows hold peers a and b and the event carries a and c, so only c is
                    // passed on to addContacts.
                    val outdatedCollection = mutableListOf<ContactInfo>()
                    collection.forEach {
                        if (!actualContactsIds.contains(it.GetId())) {
                            outdatedCollection.add(it)
                        }
                    }
                    addContacts(outdatedCollection)
                }
            }
        }
    }

    /**
     * Mirrors addContactsIfNeed for group headers: groups whose id already has a header are
     * skipped, and the rest are added and posted without a sort call.
     */
    private fun addGroupsIfNeed(collection: Collection<GroupInfo>) {
        coroutineScope.launch {
            mutex.withLock {
                _contactsList.value?.let { data ->
                    val groupsIds = mutableListOf<Int>()
                    data.forEach {
                        if (it is ABGroupItem) {
                            groupsIds.add(it.groupInfo.GetId())
                        }
                    }
                    val lostGroups = mutableListOf<GroupInfo>()
                    collection.forEach {
                        if (!groupsIds.contains(it.GetId())) {
                            lostGroups.add(it)
                        }
                    }
                    _contactsList.value?.let { dataFresh ->
                        lostGroups.forEach {
                            ContactsListRepositoryImpl.addGroup(dataFresh, it)
                        }
                        _contactsList.postValue(dataFresh)
                    }
                }
            }
        }
    }

    /**
     * Only takes effect in groups mode; in flat mode the list has no group sections to add the
     * contact under.
     */
    private fun addUserToGroup(groupInfo: GroupInfo, contactInfo: ContactInfo) {
        if (preferences.isShowGroups) {
            coroutineScope.launch {
                mutex.withLock {
                    _contactsList.value?.let { data ->
                        ContactsListRepositoryImpl.addContact(
                            data,
                            listOf(groupInfo.GetId()),
                            contactInfo
                        )
                        // The contact was just appended under its group, so re-sorting puts it in
                        // place among that group's rows.
                        ContactsListRepositoryImpl.sortWithCombinedComparator(data)
                        _contactsList.postValue(data)
                    }
                }
            }
        }
    }

    /**
     * groupsAffected defaults to empty, so a caller that knows no groups passes no group ids to
     * the repository.
     */
    private fun deleteContact(contact: ContactInfo, groupsAffected: Collection<Int> = emptyList()) {
        coroutineScope.launch {
            mutex.withLock {
                _contactsList.value?.let { data ->
                    ContactsListRepositoryImpl.removeContact(data, contact, groupsAffected)
                    _contactsList.postValue(data)
                }
            }
        }
    }

    /**
     * Called under the mutex from the contacts-loaded handler; it copies the incoming items so
     * sorting never reorders the event's own list.
     */
    private fun fetchContacts(list: List<AddressBookItem>) {
        val sortedList = mutableListOf<AddressBookItem>()
        sortedList.addAll(list)
        ContactsListRepositoryImpl.sortWithCombinedComparator(sortedList)
        // Clearing the flag and posting the list are both queued, so observers get them in this
        // order on the main thread.
        _isLoading.postValue(false)
        // Replaces the list object; the new list becomes value only once the post is applied on
        // the main thread, and later in-place edits work on it from then on.
        _contactsList.postValue(sortedList)
    }

    /**
     * Shared by the status, extended status, block, unblock and picture handlers; the repository
     * refreshes existing rows in place and adds none.
     */
    private fun updateContacts(collection: Collection<ContactInfo>) {
        coroutineScope.launch {
            mutex.withLock {
                _contactsList.value?.let { contactsList ->
                    ContactsListRepositoryImpl.updateContacts(contactsList, collection)
                    _contactsList.postValue(contactsList)
                }
            }
        }
    }

    /**
     * The third argument is true only when the selection set exists and is empty; a null set gives
     * false.
     */
    private fun updateGroupTitle(groupId: Int) {
        coroutineScope.launch {
            mutex.withLock {
                _contactsList.value?.let { contactsList ->
                    ContactsListRepositoryImpl.updateGroup(
                        contactsList,
                        groupId,
                        selected.value?.isEmpty() ?: false
                    )
                    _contactsList.postValue(contactsList)
                }
            }
        }
    }

    /**
     * Public entry for a tap on a group header; it is locked like event edits so a toggle cannot
     * interleave with them.
     */
    fun changeGroupOpenState(clickedItem: ABGroupItem) {
        coroutineScope.launch {
            mutex.withLock {
                _contactsList.value?.let { data ->
                    ContactsListRepositoryImpl.changeGroupOpenState(data, clickedItem, selected.value)
                    _contactsList.postValue(data)
                }
            }
        }
    }

    /**
     * Runs synchronously without the mutex; the repository updates the list's items and the
     * selection set, and reposting the same set makes observers see the change.
     */
    fun changeSelectedState(clickedItem: AddressBookItem) {
        _contactsList.value?.let { contactsList ->
            _selected.value?.let { selectedSet ->
                ContactsListRepositoryImpl.changeSelectedState(contactsList, clickedItem, selectedSet)
                _selected.postValue(selectedSet)
            }
        }
    }

    fun localeChanged() {
        // 65535 is the same group id addContacts uses for contacts without groups, so the locale
        // change refreshes that section's title.
        updateGroupTitle(65535)
    }

    /**
     * The repository first clears selection marks on the list items, then the set itself is
     * emptied and reposted.
     */
    fun offSelectedMode() {
        _contactsList.value?.let { contactsList ->
            _selected.value?.let { selectedSet ->
                ContactsListRepositoryImpl.offSelectedMode(contactsList)
                selectedSet.clear()
                _selected.postValue(selectedSet)
            }
        }
    }

    /**
     * Unregistering stops the bus from holding this instance, and cancelling the scope drops any
     * launched edits still waiting.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        coroutineScope.cancel()
    }

    /**
     * Method lets initiated controller to request contact list
     */
    fun requestContacts() {
        // The preference is read at call time, so after a show-groups change the next request asks
        // for the matching kind of list.
        if (preferences.isShowGroups) {
            // Requests groups list
            ContactGuiFiller.requestGroupsList()
        } else {
            // Requests peers list
            ContactGuiFiller.requestPeersList()
        }
    }

    /**
     * Lets a caller end the loading state without a list arriving.
     */
    fun stopProgress() {
        _isLoading.postValue(false)
    }

    /*----------------------------------------------------------------------------------------------
    CALLBACKS
    ----------------------------------------------------------------------------------------------*/

    /**
     * EventAllContactsUpdated callback
     * @param event EventAllContactsUpdated
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAllContactsUpdated) {
        addContactsIfNeed(event.Contacts.asList())
        // Removing the sticky event stops it from being replayed to a later registration, such as
        // a new view model instance; every handler below does the same.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventAllGroupsUpdated callback
     * @param event EventAllGroupsUpdated
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAllGroupsUpdated) {
        addGroupsIfNeed(event.Groups.asList())
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventContactsUpdated callback
     * @param event EventContactsUpdated
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactsUpdated) {
        addContactsIfNeed(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventGroupsUpdated callback
     * @param event EventGroupsUpdated
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupsUpdated) {
        // The event's groups are copied to a list before the lock is taken.
        addGroupsIfNeed(event.Groups.toList())
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventSortModeChanged callback
     * @param event EventSortModeChanged
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventSortModeChanged) {
        // The whole list is requested again instead of re-sorting the current one.
        requestContacts()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventShowGroupsChanged callback
     * @param event EventShowGroupsChanged
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventShowGroupsChanged) {
        // Groups or peers are requested again because the list's shape depends on the show-groups
        // preference.
        requestContacts()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventContactsLoaded callback
     * @param event EventContactsLoaded
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactsLoaded) {
        coroutineScope.launch {
            mutex.withLock {
                // Taking the lock keeps the replacement list from landing in the middle of a
                // queued edit.
                fetchContacts(event.items)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventContactsAdded callback
     * @param event EventContactsAdded
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactsAdded) {
        // Runs at once on the main thread, outside the mutex.
        addContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventContactDeleted callback
     * @param event EventContactDeleted
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactDeleted) {
        // Affected groups are reduced to their ids for the repository.
        deleteContact(event.Contact, event.GroupsAffected.map { it.GetId() })
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventGroupCreated callback
     * @param event EventGroupCreated
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupCreated) {
        // Skipped on failure or in flat mode; the sort places the new header among the others.
        // This runs directly, outside the mutex.
        if (event.Success && preferences.isShowGroups) {
            _contactsList.value?.let { data ->
                ContactsListRepositoryImpl.addGroup(data, event.Group)
                ContactsListRepositoryImpl.sortWithCombinedComparator(data)
                _contactsList.postValue(data)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventGroupRenamed callback
     * @param event EventGroupRenamed
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupRenamed) {
        if (event.Success) {
            // Only successful renames refresh the header's title.
            updateGroupTitle(event.Group.GetId())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventGroupDeleted callback
     * @param event EventGroupDeleted
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupDeleted) {
        coroutineScope.launch {
            mutex.withLock {
                _contactsList.value?.let { data ->
                    ContactsListRepositoryImpl.removeGroup(
                            data,
                            event.Group,
                            event.UngroupedChanged,
                            selected.value?.isEmpty() ?: false
                    )
                    ContactsListRepositoryImpl.sortWithCombinedComparator(data)
                    _contactsList.postValue(data)
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventGroupUserAdded callback
     * @param event EventGroupUserAdded
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupUserAdded) {
        if (event.Success) {
            // addUserToGroup checks groups mode itself, so it is not checked here.
            addUserToGroup(event.Group, event.Contact)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventGroupUserDeleted callback
     * @param event EventGroupUserDeleted
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupUserDeleted) {
        // Runs directly on the main thread outside the mutex, and only in groups mode after a
        // successful removal.
        if (event.Success && preferences.isShowGroups) {
            _contactsList.value?.let { data ->
                ContactsListRepositoryImpl.removeContact(
                        data,
                        event.Group,
                        event.Contact,
                        selected.value?.isEmpty() ?: false
                )
                _contactsList.postValue(data)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventStatusUpdated callback
     * @param event EventStatusUpdated
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventStatusUpdated) {
        // Each contact in the event updates its rows in place.
        updateContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventExtStatusUpdated callback
     * @param event EventExtStatusUpdated
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        updateContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventContactBlocked callback
     * @param event EventContactBlocked
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactBlocked) {
        // Block, unblock and picture events carry a single contact, so it is wrapped in a
        // one-element list.
        updateContacts(listOf(event.Contact))
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventContactUnblocked callback
     * @param event EventContactUnblocked
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactUnblocked) {
        updateContacts(listOf(event.Contact))
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * EventPictureUpdated callback
     * @param event EventPictureUpdated
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventPictureUpdated) {
        updateContacts(listOf(event.Contact))
        EventBus.getDefault().removeStickyEvent(event)
    }
}
