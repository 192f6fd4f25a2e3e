/*
 * Backs a screen where the chat owner picks one other participant to hand ownership to before
 * leaving the chat. On creation it loads the participants and registers on the default EventBus;
 * it unregisters in onCleared. Bus events then keep the list current: added and removed
 * participants change the list, and contact changes update items in place. Selection, search and
 * the close signal are published through LiveData. An optional ItemsUpdateListener is told the
 * index of each item that changed in place. Once deleteChat runs, `_waitAnswer` blocks any further
 * selection changes.
 */
package com.prilavel.gui.fragments.chat.transfer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.events.EventContactBlocked
import com.vc.events.EventContactUnblocked
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventPictureUpdated
import com.vc.events.EventStatusUpdated
import com.vc.events.chat.EventOnChatDeleted
import com.vc.events.chat.EventOnParticipantAdded
import com.vc.events.chat.EventOnParticipantRemoved
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import java.util.SortedSet
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("ObjectLiteral")
class ChatOwnerTransferViewModel(
    val chatId: String
) : ViewModel() {

    /**
     * Lets the screen redraw one row when a shared ABPeerItem is changed in place and the list
     * LiveData is not re-posted.
     */
    interface ItemsUpdateListener {
        fun onItemUpdate(position: Int)
    }

    /**
     * Set to true by deleteChat; changeSelectedState returns early while it is true.
     */
    private val _waitAnswer = MutableLiveData<Boolean>().apply { value = false }

    private val _participants = MutableLiveData<List<ABPeerItem>>().apply { value = emptyList() }
    val participants: LiveData<List<ABPeerItem>> = _participants

    /**
     * Id of the selected participant, or an empty string when nobody is selected.
     */
    private val _selected = MutableLiveData<String>().apply { value = "" }
    val selected: LiveData<String> = _selected

    private val _searchResult = MutableLiveData<SortedSet<ABPeerItem>>().apply { value = sortedSetOf() }
    val searchResult: LiveData<SortedSet<ABPeerItem>> = _searchResult

    private val _searchMode = MutableLiveData<Boolean>().apply { value = false }
    val searchMode: LiveData<Boolean> = _searchMode

    private val _shouldCloseScreen = MutableLiveData<Boolean>()
    val shouldCloseScreen: LiveData<Boolean> = _shouldCloseScreen

    var itemsUpdateListener: ItemsUpdateListener? = null

    init {
        fillContacts(chatId)
        // The guard keeps a second register call from throwing if this instance is already
        // subscribed. Registering also delivers any pending sticky events to the handlers below
        // right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun addParticipant(partId: String) {
        ABPeerItem.createAbPeerItem(partId)?.let { newPeer ->
            val newParticipantsList = _participants.value?.let {
                // Copies into a new list so observers receive a new instance rather than the one
                // they already hold. A null peer from createAbPeerItem leaves the list unchanged.
                return@let ArrayList(it)
            } ?: mutableListOf()
            newParticipantsList.add(newPeer)
            _participants.postValue(newParticipantsList)
        }
    }

    private fun deleteParticipant(partId: String) = viewModelScope.launch {
        _participants.value?.let { list ->
            val mutableList = ArrayList(list)
            // If the removed peer was the selected one, the selection is cleared so nobody is left
            // selected who is no longer in the list.
            if (selected.value == partId) {
                _selected.value = ""
            }
            // Every entry whose contact id equals partId is removed, so duplicates go too. Entries
            // without contactInfo are kept.
            mutableList.removeIf { it.contactInfo?.GetId() == partId }
            _participants.postValue(mutableList)
        }
    }

    private fun fillContacts(chatId: String) = viewModelScope.launch {
        val participantsIds = ChatManagerHelper.getAllParticipants(chatId)
            .filterNot {
                // Excludes the current user, who cannot be the one taking over ownership.
                it == MyProfile.GetContact().GetId()
            }
        participantsIds.mapNotNull {
            ABPeerItem.createAbPeerItem(it)?.apply {
                setBeDeleted(true)
            }
        }.run {
            _participants.value = this
        }
    }

    /**
     * Items are changed in place and no new list is posted. Each change is reported by index
     * through itemsUpdateListener.
     */
    private fun updateParticipants(list: MutableList<ContactInfo>) = viewModelScope.launch {
        _participants.value?.let { participants ->
            list.forEach { contact ->
                participants.firstOrNull { participant ->
                    return@firstOrNull participant.contactInfo?.GetId() == contact.GetId()
                }?.let { participant ->
                    participant.setContactInfo(contact)
                    // Reuses the list the match was found in, so the index matches the row the
                    // screen currently shows.
                    itemsUpdateListener?.onItemUpdate(participants.indexOf(participant))
                }
            }
        }
    }

    /**
     * Keeps at most one peer selected and matches peers by contact id. For example, with A
     * selected in [A, B], tapping B selects B, posts "B", deselects A and reports indices 1 and 0.
     * Tapping B again deselects it and posts "".
     */
    fun changeSelectedState(peer: ABPeerItem) {
        if (_waitAnswer.value == true) return

        _participants.value?.let { participants ->
            viewModelScope.launch {
                participants.forEachIndexed { index, iterablePeer ->
                    if (iterablePeer.contactInfo?.GetId() == peer.contactInfo?.GetId()) {
                        val isNewSelectedValue = !iterablePeer.isSelected()
                        val newSelectedContactId = if (isNewSelectedValue) iterablePeer.contactInfo?.GetId() else ""
                        _selected.postValue(newSelectedContactId)
                        iterablePeer.setSelected(isNewSelectedValue)
                        itemsUpdateListener?.onItemUpdate(index)
                    } else {
                        if (iterablePeer.isSelected()) {
                            iterablePeer.setSelected(false)
                            itemsUpdateListener?.onItemUpdate(index)
                        }
                    }
                }
            }
        }
    }

    fun closeSearchMode() {
        _searchMode.value = false
    }

    fun deleteChat() {
        selected.value?.let {
            // Hand ownership to the selected participant before deleting the chat
            JniChatManager.GetInstance().TransferOwnership(chatId, it)
            ChatManagerHelper.deleteChat(chatId, false)
            // Only blocks further selection. The screen closes only once EventOnChatDeleted
            // arrives for this chat.
            _waitAnswer.value = true
        }
    }

    fun isChannel(): Boolean {
        return JniChatManager.GetInstance().IsChannel(chatId)
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Reacts only to deletion of this screen's own chat.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatDeleted) {
        if (chatId == event.chatId) {
            _shouldCloseScreen.value = true
        }
    }

    fun openSearchMode() {
        _searchMode.value = true
    }

    /**
     * Returns null when text is null or empty, leaving the last search result as it was. Otherwise
     * it returns the Job that filters the participants.
     */
    fun search(text: String?) = text?.let { searchText ->
        val resultText = if (searchText.isEmpty()) {
            null
        } else searchText
        resultText?.let { query ->
            return@let viewModelScope.launch {
                _participants.value?.let { participants ->
                    _searchResult.postValue(
                        participants.filter {
                            // A case-sensitive substring match against the contact id or the
                            // display name. Peers without contactInfo never match.
                            return@filter it.contactInfo?.let { contact ->
                                if (contact.GetId().contains(query, false) ||
                                    contact.GetDisplayName().contains(query, false)
                                ) {
                                    return@filter true
                                } else {
                                    return@filter false
                                }
                            } ?: return@filter false
                        }.toSortedSet()
                    )
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        // The status events below all go through updateParticipants. Contacts that are not in this
        // chat are ignored.
        updateParticipants(event.Contacts)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        updateParticipants(event.Contacts)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactBlocked) {
        updateParticipants(mutableListOf(event.Contact))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactUnblocked) {
        updateParticipants(mutableListOf(event.Contact))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPictureUpdated) {
        updateParticipants(mutableListOf(event.Contact))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantAdded) {
        addParticipant(event.participant.partId)
        // Removed after handling so a later subscriber does not see this change again. The removal
        // handler below does the same.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantRemoved) {
        deleteParticipant(event.partId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    companion object {
        fun provideFactory(
            chatId: String
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Builds a model for this chatId only, and throws for any class this view model
                // cannot be assigned to.
                if (modelClass.isAssignableFrom(ChatOwnerTransferViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return ChatOwnerTransferViewModel(chatId) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }

    }

}
