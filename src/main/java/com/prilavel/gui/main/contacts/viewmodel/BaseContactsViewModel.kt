/*
 * Keeps the address book on a contacts screen as a UiState flow of AddressBookItem rows, and keeps
 * it in step with contact and group events from the EventBus. fetchContacts builds the whole list
 * from the contacts manager. Later changes come through handlers that pass a copy of the current
 * list to a ContactsListMutator step and publish the result. Every change runs in a coroutine on
 * the Main dispatcher under one Mutex, so each step starts from the list the previous step
 * published. Changes that arrive while the state is Loading or Error are dropped, so Content must
 * be published before incremental updates take effect.
 */
package com.prilavel.gui.main.contacts.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.model.states.Content
import com.prilavel.gui.model.states.Error
import com.prilavel.gui.model.states.Loading
import com.prilavel.gui.model.states.UiState
import com.prilavel.utils.mutations.ContactsListMutator
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.MyProfile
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
import com.vc.interfaces.IContactsManager
import com.vc.model.VCEngine
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply the selection session, which the mutator steps read for selection, multiselect
 * and unselect. The instance registers on the EventBus when it is constructed and unregisters in
 * onCleared.
 */
abstract class BaseContactsViewModel(
    internal val session: BaseSelectionSession<String>,
    application: Application
) : AndroidViewModel(application) {

    /**
     * The listener is read inside each mutator callback, so a listener set or cleared later
     * applies to steps that have not run yet. While it is null, the group-change callbacks do
     * nothing.
     */
    internal var itemChangeListener: OnItemChangeListener? = null
    internal val preferences = PreferencesManager.getInstance()
    /**
     * Serialises fetches and mutations. It is not reentrant, so code that already holds it must
     * not call withLock on it again in the same coroutine.
     */
    internal val mutex = Mutex()
    /**
     * Only logs. The failed step's change is lost, and the state keeps whatever value was last
     * published.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("BaseContactsViewModel", "Coroutine failed", throwable)
    }
    /**
     * The SupervisorJob of viewModelScope keeps one failed mutation from cancelling the others, and
     * the handler logs the failure instead of crashing. The Main dispatcher means the mutator calls
     * and manager reads run on the UI thread.
     */
    internal val defaultContext = Dispatchers.Main + exceptionHandler
    /**
     * Starts as Loading. In this class only postLoading, postError and postItems write it, plus
     * any subclass that uses get_uiState.
     */
    internal val _uiState = MutableStateFlow<UiState<List<AddressBookItem>>>(Loading)
    val uiState: StateFlow<UiState<List<AddressBookItem>>> = _uiState.asStateFlow()

    init {
        // A sticky event already posted for a subscribed type is delivered during this call. Each
        // handler only launches a coroutine on Dispatchers.Main, which is dispatched rather than
        // run in place, so the list changes later.
        register()
    }

    /**
     * Appends a group's peer rows right after its group row, but only when preferences mark the
     * group visible and the item is not yet open. Peer ids with no contact in the manager are
     * skipped: a group with peers a and b, where only a is known, gains one row. Setting isOpen
     * afterwards stops a second call from adding the rows again.
     */
    private fun addPeersIfVisible(groupItem: ABGroupItem, list: MutableList<AddressBookItem>) {
        val contactsManager = getContactsManager()
        if (preferences.isGroupVisible(groupItem.groupInfo.GetId()) && !groupItem.isOpen) {
            val peersIds = groupItem.groupInfo.GetPeers()
            for (peerId in peersIds) {
                val contact = contactsManager.GetContact(peerId)
                if (contact != null) {
                    ABPeerItem.createAbPeerItem(contact, groupItem.groupInfo).also(list::add)
                }
            }
            groupItem.isOpen = true
        }
    }

    /**
     * Replaces any list on screen, including Content, with the error.
     */
    private fun postError(error: Throwable) {
        _uiState.value = Error(error)
    }

    private fun postLoading() {
        // A refetch over an existing list leaves that list visible instead of showing Loading.
        // Loading only replaces Loading or Error.
        if (_uiState.value !is Content) {
            _uiState.value = Loading
        }
    }

    private fun register() {
        // The check is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun removeContact(contact: ContactInfo, groupInfo: GroupInfo) {
        mutate { newState -> ContactsListMutator.removeContact(newState, contact, groupInfo) { itemChangeListener?.onItemChange(it) } }
    }

    private fun removeContactFromGroups(contact: ContactInfo, groupsAffected: Collection<GroupInfo>) {
        mutate { newState -> ContactsListMutator.removeContactFromGroups(newState, contact, groupsAffected) { itemChangeListener?.onItemChange(it) } }
    }

    private fun removeGroup(groupInfo: GroupInfo, isUngrouped: Boolean) {
        mutate { newState -> ContactsListMutator.removeGroup(newState, groupInfo, isUngrouped, session.isMultiselect()) { itemChangeListener?.onItemChange(it) } }
    }

    private fun unregister() {
        // Without this, the bus keeps a reference to the cleared ViewModel and keeps delivering
        // events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun updateContact(contact: ContactInfo) {
        mutate { newState -> ContactsListMutator.updateContact(newState, contact) { itemChangeListener?.onItemChange(it) } }
    }

    /**
     * Status and extended-status events land here with all affected contacts, so they are applied
     * in one locked step and one publish.
     */
    private fun updateContacts(contacts: Collection<ContactInfo>) {
        mutate { newState -> ContactsListMutator.updateContacts(newState, contacts) { itemChangeListener?.onItemChange(it) } }
    }

    private fun updateGroup(groupId: Int) {
        mutate { newState -> ContactsListMutator.updateGroup(newState, groupId, session.isMultiselect()) { itemChangeListener?.onItemChange(it) } }
    }

    fun addContactToGroup(contact: ContactInfo, groupId: Int) {
        mutate { newState -> ContactsListMutator.addContactToGroup(newState, groupId, contact) { itemChangeListener?.onItemChange(it) } }
    }

    /**
     * Unlike the other steps, this one passes no group-change callback, so itemChangeListener
     * hears nothing from it.
     */
    fun addContacts(contacts: Collection<ContactInfo>) {
        mutate { newState -> ContactsListMutator.addContacts(newState, contacts) }
    }

    /**
     * Follows the same steps as mutate, with the same lock and the same Content check, but only
     * while groups are shown. The flat list built by fetchItemsFromManager holds only peer rows.
     */
    fun addGroup(groupInfo: GroupInfo) {
        // Checked when addGroup is called, not when the launched step runs.
        if (preferences.isShowGroups()) {
            viewModelScope.launch(defaultContext) {
                mutex.withLock {
                    (uiState.value as? Content)?.let { content ->
                        content.data.toMutableList().also { newState ->
                            ContactsListMutator.addGroup(newState, groupInfo)
                            postItems(newState)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as addGroup, applied to a batch and published once.
     */
    fun addGroups(groups: Collection<GroupInfo>) {
        if (preferences.isShowGroups()) {
            viewModelScope.launch(defaultContext) {
                mutex.withLock {
                    (uiState.value as? Content)?.let { content ->
                        content.data.toMutableList().also { newState ->
                            ContactsListMutator.addGroups(newState, groups)
                            postItems(newState)
                        }
                    }
                }
            }
        }
    }

    /**
     * In this class, this is the only path that turns Loading or Error into Content.
     */
    fun fetchContacts() {
        viewModelScope.launch(defaultContext) {
            mutex.withLock {
                postLoading()
                // Any exception from the build is caught here and published as Error; it does not
                // reach the exception handler. The lock is held through the whole build, so queued
                // mutations apply to the fresh list.
                runCatching { fetchItemsFromManager() }
                    .onSuccess(::postItems)
                    .onFailure(::postError)
            }
        }
    }

    /**
     * Subclasses may override this but still run inside fetchContacts under the mutex. They must
     * return a complete, sorted list, because postItems publishes it as the whole state.
     */
    protected open fun fetchItemsFromManager(): List<AddressBookItem> {
        val newState = mutableListOf<AddressBookItem>()
        // In groups mode, the result is the group rows, each followed by its visible peers, then
        // the ungrouped group with its peers. A contact in two visible groups appears under each
        // of them.
        if (preferences.isShowGroups()) {
            getContactsManager().GetAllGroups().forEach { group ->
                ABGroupItem.createAbGroupItem(group).also(newState::add).also { item ->
                    addPeersIfVisible(item, newState)
                }
            }
            getContactsManager().GetUngroupedGroup().let { group -> ABGroupItem.createAbGroupItem(group) }
                .also(newState::add).also { addPeersIfVisible(it, newState) }
        } else {
            getContactsManager().GetAllContacts().forEach { contact ->
                if (contact.GetId() != MyProfile.GetContact()?.GetId()) {
                    ABPeerItem.createAbPeerItem(contact).also(newState::add)
                }
            }
        }
        ContactsListMutator.sort(newState)
        return newState
    }

    /**
     * Resolved on every call rather than cached, so each fetch and helper reads whichever manager
     * the engine holds at that moment.
     */
    protected fun getContactsManager(): IContactsManager {
        return VCEngine.getManagers().getData().getContactsManager()
    }

    protected fun getDefaultContext(): CoroutineContext {
        return defaultContext
    }

    fun getItemChangeListener(): OnItemChangeListener? {
        return itemChangeListener
    }

    protected fun getMutex(): Mutex {
        return mutex
    }

    protected fun getPreferences(): PreferencesManager {
        return preferences
    }

    protected fun getSession(): BaseSelectionSession<String> {
        return session
    }

    /**
     * Writes through this flow bypass the mutex unless the caller already holds getMutex().
     */
    protected fun get_uiState(): MutableStateFlow<UiState<List<AddressBookItem>>> {
        return _uiState
    }

    /**
     * Refreshes only the group with id 65535, through the same locked step used for a rename.
     */
    fun localeChanged() {
        updateGroup(65535)
    }

    /**
     * Copies the current Content list, lets modify change the copy and publishes it as the new
     * Content. The copy is shallow: the rows are the same objects, so changing a row's fields also
     * changes that row as seen through the old list. When the state is not Content, the change is
     * dropped. modify runs on the main thread with the lock held, so it must not block.
     */
    protected fun mutate(modify: (MutableList<AddressBookItem>) -> Unit) {
        viewModelScope.launch(defaultContext) {
            mutex.withLock {
                (uiState.value as? Content)?.let { content ->
                    content.data.toMutableList().also { newState ->
                        modify.invoke(newState)
                        postItems(newState)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering first stops handlers from queuing new steps that would read the session
        // after it is cleared.
        unregister()
        session.clear()
    }

    /**
     * Sticky, like every handler here, so an event posted before registration is still delivered.
     * Removing it afterwards keeps later registrations from receiving it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupCreated) {
        // A failed creation, or a creation while groups are hidden, changes nothing, but the
        // sticky event is removed in every case.
        if (event.Success && preferences.isShowGroups()) {
            viewModelScope.launch(defaultContext) {
                mutex.withLock {
                    (uiState.value as? Content)?.let { content ->
                        content.data.toMutableList().also { newState ->
                            ContactsListMutator.addGroup(newState, event.Group)
                            postItems(newState)
                        }
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    internal fun postItems(newState: List<AddressBookItem>) {
        // An empty list is published as Content too, so an empty address book or the removal of
        // the last item is shown as it is.
        _uiState.value = Content(newState)
    }

    fun resetSelection() {
        mutate { newState -> ContactsListMutator.resetSelection(newState) { itemChangeListener?.onItemChange(it) } }
    }

    fun setItemChangeListener(listener: OnItemChangeListener?) {
        itemChangeListener = listener
    }

    /**
     * The mutator receives both the session's selected set and the caller's selectedItems, which
     * are empty by default.
     */
    open fun toggleGroupOpenness(groupItem: ABGroupItem, selectedItems: Set<String> = setOf()) {
        mutate { newState -> ContactsListMutator.toggleGroupOpenness(newState, groupItem.groupInfo.GetId(), session.selected, selectedItems, { itemChangeListener?.onItemChange(it) }) }
    }

    protected fun toggleSelection(item: AddressBookItem, selectedItems: Set<String>) {
        // The whole session is passed in, so the step can read and change the selection as well as
        // the rows.
        mutate { newState -> ContactsListMutator.toggleSelection(newState, item, session, selectedItems) { itemChangeListener?.onItemChange(it) } }
    }

    open fun toggleSelection(item: AddressBookItem) {
        toggleSelection(item, setOf())
    }

    fun unselect(peerId: String) {
        mutate { newState -> ContactsListMutator.unselect(newState, peerId, session) { itemChangeListener?.onItemChange(it) } }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventShowGroupsChanged) {
        // Showing or hiding groups switches fetchItemsFromManager between its two layouts, so the
        // whole list is rebuilt rather than mutated.
        fetchContacts()
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAllContactsUpdated) {
        // Updated contacts go through addContacts, the same step used for newly added ones.
        addContacts(event.Contacts.toList())
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAllGroupsUpdated) {
        addGroups(event.Groups.toList())
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactsUpdated) {
        addContacts(event.Contacts.toList())
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupsUpdated) {
        addGroups(event.Groups.toList())
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventSortModeChanged) {
        // A new sort mode is applied by a full rebuild, which ends with ContactsListMutator.sort.
        fetchContacts()
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactsAdded) {
        addContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupUserAdded) {
        // Only a successful addition changes the list, and the target group is picked by the id
        // from the event.
        if (event.Success) addContactToGroup(event.Contact, event.Group.GetId())
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupRenamed) {
        if (event.Success) updateGroup(event.Group.GetId())
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventStatusUpdated) {
        updateContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        updateContacts(event.Contacts)
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactBlocked) {
        updateContact(event.Contact)
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactUnblocked) {
        updateContact(event.Contact)
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventPictureUpdated) {
        updateContact(event.Contact)
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupDeleted) {
        // The event's UngroupedChanged flag is forwarded as isUngrouped.
        if (event.Success) removeGroup(event.Group, event.UngroupedChanged)
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventGroupUserDeleted) {
        if (event.Success) removeContact(event.Contact, event.Group)
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactDeleted) {
        // Runs without a Success check and removes the contact from each group in GroupsAffected.
        removeContactFromGroups(event.Contact, event.GroupsAffected)
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Receives an Int group id from the mutator steps. Calls come from inside the launched
     * coroutine, so they run on the main thread with the mutex held. A listener that calls back
     * into this ViewModel only queues further steps.
     */
    fun interface OnItemChangeListener {
        fun onItemChange(groupId: Int)
    }
}
