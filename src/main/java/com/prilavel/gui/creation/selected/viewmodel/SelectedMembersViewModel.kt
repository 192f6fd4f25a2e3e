/*
 * Holds the member list for a selection screen and exposes it to the UI, filtered by search. On
 * launch, the ids in the MembersType are resolved to peer items. Later, updateAddingResult
 * replaces the list and removeMember shrinks it. A MediatorLiveData recomputes the visible list
 * whenever the members, the search mode or the query change. The selection is read back as a set
 * of ids, wrapped in an AddingResult that keeps the showHistory flag of the last chat result.
 */
package com.prilavel.gui.creation.selected.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.addition.model.AddingResult
import com.prilavel.gui.creation.selected.model.MembersType
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem.ItemType
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.model.VCEngine
import kotlinx.coroutines.launch

class SelectedMembersViewModel(val type: MembersType, val canEditMembersCount: Boolean) : ViewModel() {

    companion object {

        /**
         * Builds this view model with the given arguments; a request for any other class throws
         * IllegalArgumentException.
         */
        fun provideFactory(type: MembersType, canEditMembersCount: Boolean) =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    when {
                        modelClass.isAssignableFrom(SelectedMembersViewModel::class.java) ->
                            SelectedMembersViewModel(type, canEditMembersCount) as T
                        else -> throw IllegalArgumentException("Unknown ViewModel class")
                    }
            }
    }

    private val _addingResult = MutableLiveData<AddingResult?>()
    private val _searchMode = MutableLiveData<Boolean>()
    private val _searchQuery = MutableLiveData<String?>()
    private val _members = MutableLiveData<List<ABPeerItem>>()

    val searchMode: LiveData<Boolean>
        get() = _searchMode
    val membersLiveData: LiveData<List<ABPeerItem>>

    init {
        // Defaults are set before the sources are added, so the first recomputation starts from an
        // empty list with search off.
        _addingResult.value = null
        _searchMode.value = false
        _searchQuery.value = null
        _members.value = emptyList()

        val mediator = MediatorLiveData<List<ABPeerItem>>()
        mediator.addSource(_members) { update(mediator) }
        mediator.addSource(_searchMode) { update(mediator) }
        mediator.addSource(_searchQuery) { update(mediator) }
        this.membersLiveData = mediator

        // Initially selected members go in front of any members already present
        viewModelScope.launch {
            val type = when (val t = type) {
                is MembersType.Chats -> t.chats
                is MembersType.Contacts -> t.contacts
            }
            val items = loadItems(type)
            _members.value = items + _members.value.orEmpty()
        }
    }

    private fun update(liveData: MediatorLiveData<List<ABPeerItem>>) {
        liveData.value = _members.value.orEmpty()
            .run {
                val query = _searchQuery.value
                // Filtering applies only when search mode is on and the query has non-whitespace
                // text. For example, with search on and a query of "  ", the full unsorted list is
                // shown.
                if (isSearchMode() && query != null && !query.isBlank()) {
                    filter(this, query)
                } else {
                    this
                }
            }
    }

    /**
     * Resolves each id through the contacts manager or the chat helper, depending on the type, and
     * drops ids that resolve to null, so the result can be shorter than the input. Contact items
     * become removable members only when canEditMembersCount is true, while chat items are always
     * removable.
     */
    private fun loadItems(types: Collection<String>): List<ABPeerItem> {
        return when (val type = type) {
            is MembersType.Contacts -> {
                types.map { VCEngine.getManagers().data.contactsManager.GetContact(it) }
                    .filterNotNull()
                    .map { ABPeerItem.CREATOR.createAbPeerItem(it) }
                    .onEach {
                        it.itemType = when (canEditMembersCount) {
                            true -> ItemType.REMOVABLE_MEMBER
                            else -> ItemType.CONTACT
                        }
                        it.canDelete = canEditMembersCount
                    }.toList()
            }

            is MembersType.Chats -> {
                types.mapNotNull { ChatManagerHelper.getChatData(it) }
                    .map { ABPeerItem.CREATOR.createAbPeerItem(it) }
                    .onEach {
                        it.itemType = ItemType.REMOVABLE_MEMBER
                        it.canDelete = true
                    }
            }
        }
    }

    fun openSearchMode() {
        _searchMode.value = true
    }

    fun closeSearchMode() {
        _searchMode.value = false
        _searchQuery.value = null
    }

    fun updateAddingResult(addingResult: AddingResult) {
        _addingResult.value = addingResult
        // Replaces the whole list with the result's members rather than merging them.
        _members.value = loadItems(addingResult.members)
    }

    fun removeMember(addressBookItem: ABPeerItem) {
        // If the list is null it stays null. Otherwise every entry with the same id is removed,
        // including duplicates.
        _members.value = _members.value?.toMutableList()
            ?.apply {
                removeIf { other -> isSameMember(addressBookItem, other) }
            }
    }

    /**
     * Matching is a case-insensitive substring test. Contacts match on id or display name and are
     * sorted by display name, with nulls first; chats match and sort on title. For example, the
     * query "an" matches a contact named "Anna".
     */
    private fun filter(items: List<ABPeerItem>, query: String): List<ABPeerItem> {
        fun hasMatch(value: String?, text: String?): Boolean {
            if (value == null || text == null) return false
            return value.contains(text, true)
        }

        return when (type) {
            is MembersType.Contacts -> {
                items.filter {
                    hasMatch(it.contactInfo?.GetId(), query)
                            || hasMatch(it.contactInfo?.GetDisplayName(), query)
                }.sortedBy { it.contactInfo?.GetDisplayName() }
            }

            is MembersType.Chats -> {
                items.filter { hasMatch(it.chatData?.title, query) }
                    .sortedBy { it.chatData?.title }
            }
        }
    }

    fun isSearchMode() = _searchMode.value == true

    /**
     * For example, a limit of 5 with 6 members gives true, while 5 members gives false.
     */
    fun limitExceeded() =
        when (val type = type) {
            is MembersType.Contacts -> type.limit != MembersType.NO_LIMIT && getMembers().size > type.limit
            is MembersType.Chats -> false
        }

    fun search(query: String?) {
        _searchQuery.value = query
    }

    private fun isSameMember(first: ABPeerItem, second: ABPeerItem) =
        when (type) {
            is MembersType.Contacts -> second.contactInfo?.GetId() == first.contactInfo?.GetId()
            is MembersType.Chats -> second.chatData?.chatId == first.chatData?.chatId
        }

    /**
     * Uses the current member ids rather than those stored in the result. A stored chat result
     * keeps its showHistory flag; any other stored value, including null, yields a common result.
     */
    fun getAddingResult() =
        when (_addingResult.value) {
            is AddingResult.AddingToChatResult -> AddingResult.AddingToChatResult(
                membersId,
                (_addingResult.value as AddingResult.AddingToChatResult).showHistory
            )
            else -> AddingResult.CommonAddingResult(membersId)
        }

    fun getMembers(): List<ABPeerItem> = _members.value.orEmpty()

    /**
     * Members with no id for the current type are skipped, and duplicate ids collapse into one
     * entry.
     */
    val membersId: Set<String>
        get() = getMembers()
            .mapNotNull { item ->
                val type = type
                when (type) {
                    is MembersType.Contacts -> item.contactInfo?.GetId()
                    is MembersType.Chats -> item.chatData?.chatId
                }
            }.toSet()
}
