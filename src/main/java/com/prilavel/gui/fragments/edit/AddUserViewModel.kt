/*
 * Holds the address-book list, the two selection sets and a loading flag as LiveData for a
 * contact-picking screen to observe. The first list comes from a sticky
 * EventSelectedContactsLoaded: it is filtered and sorted on an IO dispatcher. Later contact, group
 * and status events edit that same list object through ContactsListRepositoryImpl and publish it
 * again. Sticky events are removed after handling, so a later subscriber does not get them again.
 * The bus subscription starts at construction and ends in onCleared.
 */
package com.prilavel.gui.fragments.edit

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prilavel.data.ContactsListRepositoryImpl
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventContactBlocked
import com.vc.events.EventContactDeleted
import com.vc.events.EventContactUnblocked
import com.vc.events.EventContactsAdded
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventGroupCreated
import com.vc.events.EventGroupDeleted
import com.vc.events.EventGroupRenamed
import com.vc.events.EventGroupUserAdded
import com.vc.events.EventGroupUserDeleted
import com.vc.events.EventSelectedContactsLoaded
import com.vc.events.EventStatusUpdated
import com.vc.model.VCEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddUserViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "ContactsViewModel"


    /**
     * Starts at -1 until setIgnoredGroupId is called; fetchContacts drops the group item whose id
     * equals this value, so it must be set before the load event arrives.
     */
    private val _ignoredGroupId = MutableLiveData<Int>().apply { value = -1 }

    private val _isLoading = MutableLiveData<Boolean>().apply { value = true }
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Handlers change this list in place and post the same instance again, so observers get the
     * same reference each time, not a copy.
     */
    private val _contactsList = MutableLiveData<List<AddressBookItem>>().apply { value = mutableListOf() }
    val contactsList: LiveData<List<AddressBookItem>> = _contactsList

    /**
     * Passed to ContactsListRepositoryImpl with wasSelected when selection or group open state
     * changes; its emptiness is sent as isRoot to the group title, group removal and member
     * removal updates.
     */
    private val _selected = MutableLiveData<Set<String>>().apply { value = mutableSetOf() }
    val selected: LiveData<Set<String>> = _selected

    private val _wasSelected = MutableLiveData<Set<String>>().apply { value = mutableSetOf() }
    val wasSelected: LiveData<Set<String>> = _wasSelected

    private var preferences: PreferencesManager =
        PreferencesManager(VCEngine.appInfo().appCtx)

    /**
     * Read once at construction, so a later change to the preference does not switch an existing
     * instance between grouped and flat mode.
     */
    private var isGroupShow = preferences.isShowGroups

    /**
     * The isRegistered check keeps a second register call from throwing when this instance is
     * already subscribed. It runs after isGroupShow is read, as pending sticky events are handled
     * during register.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }



    fun setIgnoredGroupId(groupId: Int) {
        _ignoredGroupId.value = groupId
    }
    /**
     * In grouped mode a contact is added once per group it belongs to. For example, groups [3, 7]
     * put it under both 3 and 7. Otherwise the contacts go into a flat list. Either way the list
     * is sorted before it is posted.
     */
    private fun addContacts(contacts: ArrayList<ContactInfo>) {
        _contactsList.value?.let { currentList ->
            if (isGroupShow) {
                for (contact in contacts) {
                    // contacts without groups go to the 65535 group
                    val groups = if (contact.GetGroups().isEmpty()) {
                        listOf(65535)
                    } else {
                        contact.GetGroups().toList()
                    }
                    ContactsListRepositoryImpl.addContact(currentList, groups, contact)
                }
            } else {
                ContactsListRepositoryImpl.addContacts(currentList, contacts)
            }
            ContactsListRepositoryImpl.sortWithCombinedComparator(currentList)
            _contactsList.postValue(currentList)
        }
    }
    /**
     * Does nothing in flat mode, where the list has no group sections to add to.
     */
    private fun addUserToGroup(group: GroupInfo, contact: ContactInfo) {
        if (isGroupShow) {
            _contactsList.value?.let { currentList ->
                ContactsListRepositoryImpl.addContact(currentList, listOf(group.GetId()), contact)
                ContactsListRepositoryImpl.sortWithCombinedComparator(currentList)
                _contactsList.postValue(currentList)
            }

        }
    }
    /**
     * affectedGroups defaults to empty for callers that name no groups; the event handler passes
     * the ids of the groups the contact left.
     */
    private fun deleteContact(contact: ContactInfo, affectedGroups: Collection<Int> = emptyList()) {
        _contactsList.value?.let { currentList ->
            ContactsListRepositoryImpl.removeContact(currentList, contact, affectedGroups)
            _contactsList.postValue(currentList)
        }

    }
    /**
     * Uses a synchronous value set instead of postValue, so it must run on the main thread; the
     * status and block handlers that call it are declared with ThreadMode.MAIN.
     */
    private fun updateContacts(contacts: List<ContactInfo>) {
        _contactsList.value?.let { currentList ->
            ContactsListRepositoryImpl.updateContacts(currentList, contacts)
            _contactsList.value = currentList
        }
    }
    /**
     * isRoot is true only while selected holds an empty set; a null set gives false.
     */
    private fun updateGroupTitle(groupId: Int) {
        _contactsList.value?.let { currentList ->
            ContactsListRepositoryImpl.updateGroup(
                currentList,
                groupId,
                isRoot = selected.value?.isEmpty() == true
            )
            _contactsList.postValue(currentList)
        }
    }
    fun addWasSelected(wasSelected: Collection<String>) {
        _wasSelected.value = wasSelected.toMutableSet()
    }
    /**
     * Posts the same list again after the repository has changed the clicked group's open state,
     * using both selection sets.
     */
    fun changeGroupOpenState(clickedItem: ABGroupItem) {
        _contactsList.value?.let { currentList ->
            ContactsListRepositoryImpl.changeGroupOpenState(
                currentList,
                clickedItem,
                selected.value,
                wasSelected.value
            )

            _contactsList.postValue(currentList)
        }
    }
    /**
     * Nothing happens if the list or either set is null. The repository gets the current selected
     * set, and that same set is posted again so observers are notified.
     */
    fun changeSelectedState(clickedItem: AddressBookItem) {
        _contactsList.value?.let { currentList ->
            _selected.value?.let { selected ->
                _wasSelected.value?.let { wasSelected ->
                    ContactsListRepositoryImpl.changeSelectedState(
                        currentList = currentList,
                        clickedItem = clickedItem,
                        selected = selected,
                        wasSelected = wasSelected
                    )
                    _selected.postValue(selected)
                }
            }
        }
    }

    /**
     * Sets both values at once, so it must be called on the main thread.
     */
    fun fillSelectedIds(selectedIds: Set<String>, wasSelectedIds: Set<String>) {
        _selected.value = selectedIds
        _wasSelected.value = wasSelectedIds
    }
    /**
     * Only GROUP items are passed on, each with its index in peers and the current selection sets;
     * other item types are skipped.
     */
    fun markSelectedAndWasSelectedGroups(peers: List<AddressBookItem>) {
        peers.indices.forEach { index ->
            val item = peers[index]
            if (item.itemType == AddressBookItem.ItemType.GROUP) {
                item as ABGroupItem
                ContactsListRepositoryImpl.updateGroupItem(
                    index,
                    item,
                    selected = selected.value!!,
                    wasSelected = wasSelected.value!!,
                )
            }
        }
    }

    /**
     * Runs on Dispatchers.IO, so every update inside uses postValue. For example, with ignored id
     * 5 and input [group 5, group 2, contact A], group 5 is dropped and [group 2, contact A] is
     * sorted and posted. Only group items are filtered, so contacts are kept whatever their group.
     * Loading is posted as false before the list.
     */
    private suspend fun fetchContacts(list: List<AddressBookItem>) {
        withContext(Dispatchers.IO) {
            val resultList = mutableListOf<AddressBookItem>()
            // An empty list of its own is posted first so the previous contents are cleared while
            // the new list is built.
            _contactsList.postValue(mutableListOf())

            for (item in list) {
                if (item is ABGroupItem) {
                    if (_ignoredGroupId.value != null && _ignoredGroupId.value == item.groupInfo.GetId()) {
                        continue
                    }
                }
                resultList.add(item)
            }

            ContactsListRepositoryImpl.sortWithCombinedComparator(resultList)

            _isLoading.postValue(false)
            _contactsList.postValue(resultList)
        }
    }


    /**
     * Being sticky, a list posted before this view model was built is still delivered when
     * register runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectedContactsLoaded) {
        // The fetch runs in viewModelScope, so it is cancelled in onCleared. The sticky event is
        // removed right after the launch, before the fetch finishes.
        viewModelScope.launch {
            fetchContacts(event.items)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactsAdded) {
        // Contacts are added into whatever list is current; contacts that arrive before the load
        // event are lost when fetchContacts posts its new list.
        addContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event)
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactDeleted) {
        // The affected groups are turned into their ids for removeContact.
        deleteContact(event.Contact, event.GroupsAffected.map { it.GetId() })
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupCreated) {
        // A failed creation leaves the list untouched; only the sticky event is removed.
        if (event.Success) {
            val currentList = _contactsList.value ?: return
            ContactsListRepositoryImpl.addGroup(currentList, event.Group)
            ContactsListRepositoryImpl.sortWithCombinedComparator(currentList)
            _contactsList.postValue(currentList)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupRenamed) {
        if (event.Success) {
            viewModelScope.launch {
                updateGroupTitle(event.Group.GetId())
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupDeleted) {
        // The group is removed along with the UngroupedChanged data from the event, then the list
        // is sorted again, because entries may now sit in a different place.
        if (event.Success) {
            viewModelScope.launch {
                _contactsList.value?.let { currentList ->
                    ContactsListRepositoryImpl.removeGroup(
                        currentList,
                        event.Group,
                        event.UngroupedChanged,
                        isRoot = selected.value?.isEmpty() == true
                    )
                    ContactsListRepositoryImpl.sortWithCombinedComparator(currentList)
                    _contactsList.postValue(currentList)
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupUserAdded) {
        if (event.Success) addUserToGroup(event.Group, event.Contact)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupUserDeleted) {
        if (event.Success) {
            // Leaving a group only changes the grouped layout; in flat mode the contact stays
            // where it is.
            if (isGroupShow) {
                val currentList = _contactsList.value ?: return
                ContactsListRepositoryImpl.removeContact(
                    currentList,
                    event.Group,
                    event.Contact,
                    isRoot = selected.value?.isEmpty() == true
                )
                _contactsList.postValue(currentList)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        // Status changes update the items that are already listed; updateContacts does not re-sort
        // the list.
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
        updateContacts(listOf(event.Contact))
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactUnblocked) {
        updateContacts(listOf(event.Contact))
        EventBus.getDefault().removeStickyEvent(event)
    }
}
