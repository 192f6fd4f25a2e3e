/*
 * Backs a chat content tab that shows either the files or the participants of one chat, and
 * publishes the visible list through a shared flow that replays its last value. On creation it
 * registers with EventBus and loads the tab's data once. The last full list is kept in
 * originalContent, so a blank search brings it back. File searches filter that list locally, while
 * participant searches go to the native chat manager and come back later as an
 * EventOnSearchParticipantsCallback. Status, permission and membership events patch
 * originalContent and publish it again, and onCleared unregisters from EventBus.
 */
package com.prilavel.gui.fragments.chatcontent.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatFileItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatParticipantItem
import com.prilavel.gui.logic.binders.ChatFileItem
import com.prilavel.gui.profile.model.items.ProfileChatFileItem
import com.prilavel.gui.profile.model.type.TabType
import com.vc.data.chat.ChatData
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventMyExtStatusUpdated
import com.vc.events.EventMyStatusUpdated
import com.vc.events.EventStatusUpdated
import com.vc.events.chat.EventOnParticipantAdded
import com.vc.events.chat.EventOnParticipantRemoved
import com.vc.events.chat.EventOnSearchParticipantsCallback
import com.vc.events.chat.EventPermissionsUpdated
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatFile
import com.vc.jnilib.chat.JniChatManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * tab decides which data is loaded and how search behaves; chatId is passed to the native calls
 * and used to ignore events that belong to other chats.
 */
class ChatContentViewModel(
    private val tab: TabType,
    private val chatId: String
) : ViewModel() {
    /**
     * With replay = 1, a late collector gets the last list at once, and updateFilesSet and
     * isContactInList read that list back through replayCache.
     */
    private val _content = MutableSharedFlow<List<Any>>(replay = 1)
    val content = _content.asSharedFlow()


    /**
     * The replayed value is the last query passed to search, which updatePeer reads to decide
     * whether to search again.
     */
    private val _query = MutableSharedFlow<String>(replay = 1)
    val query = _query.asSharedFlow()

    /**
     * Holds the full unfiltered list and is changed in place by the event handlers, which then
     * emit this same list object.
     */
    private val originalContent = ArrayList<Any>()
    /**
     * Starts at 1 and is raised after each request, so the first load asks for page 1 and a later
     * load would ask for page 2.
     */
    private var filesPageNum = 1

    /**
     * Tabs other than FILES and PARTICIPANTS load nothing, so their content flow stays without a
     * value until something emits.
     */
    init {
        EventBus.getDefault().register(this)
        when (tab) {
            TabType.FILES -> viewModelScope.launch { loadFiles() }
            TabType.PARTICIPANTS -> loadParticipants()
            else -> { /* Nothing here for now */
            }
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    /**
     * The query is emitted before any filtering, so updatePeer sees it even while the participant
     * result is still pending. A query that is blank after trimming restores the full list.
     */
    suspend fun search(query: String) {
        _query.emit(query)
        val trimmedText = query.trim()
        if (trimmedText.isEmpty()) {
            _content.emit(originalContent)
            return
        }

        when (tab) {
            TabType.FILES -> {
                // The match ignores case, so the text "rep" keeps a file named "Report.pdf".
                val filteredFiles = originalContent.filterIsInstance<ChatFileItem>().filter {
                    it.file.Name.contains(trimmedText, ignoreCase = true)
                }
                _content.emit(filteredFiles)
            }

            TabType.PARTICIPANTS -> {
                // Nothing is emitted here. The result arrives in the
                // EventOnSearchParticipantsCallback handler, and the untrimmed query is the one
                // sent.
                JniChatManager.GetInstance().SearchParticipants(chatId, query)
            }

            else -> _content.emit(originalContent)
        }
    }

    /**
     * Runs only when the new chat API is active and chatId is not empty. One page of up to 100
     * files is fetched on the IO dispatcher.
     */
    private suspend fun loadFiles() {
        if (ChatManagerHelper.isNewChatApi() && chatId.isNotEmpty()) {
            val files = withContext(Dispatchers.IO) {
                JniChatManager.GetInstance().GetChatFiles(chatId, filesPageNum++, 100)
            }
            // Files whose message item can't be found are dropped, and toSet removes items that
            // compare equal.
            val list = files.mapNotNull { file -> createFileItem(file) }
                .toSet()

            // An empty page emits nothing, so the flow keeps whatever it held before.
            if (list.isEmpty()) {
                return
            }

            updateFilesSet(list)
        }
    }

    /**
     * New items go in front of the last emitted list. For example, a page of 3 files and 5 files
     * already shown give 8 items, with the new ones first. The merged list then becomes
     * originalContent.
     */
    private suspend fun updateFilesSet(set: Set<ChatFileItem>) {
        val fetchedItems = mutableListOf<Any>()
        val listOfFilesAlreadyInView = _content.replayCache.firstOrNull() ?: listOf()
        fetchedItems.addAll(set)
        fetchedItems.addAll(listOfFilesAlreadyInView)
        _content.emit(fetchedItems)
        setOriginalContent(fetchedItems)
    }

    private fun setOriginalContent(list: List<Any>) {
        originalContent.clear()
        originalContent.addAll(list)
    }

    /**
     * Chats of ended conferences load no participants, and an empty result emits nothing.
     */
    private fun loadParticipants() {
        if (!ChatManagerHelper.isChatOfEndedConference(chatId)) {
            viewModelScope.launch {
                val participants = loadParticipantsData()
                if (participants.isNotEmpty()) {
                    _content.emit(participants)
                    setOriginalContent(participants)
                }
            }
        }
    }

    /**
     * Built on the IO dispatcher. Ids that give no peer item are dropped.
     */
    private suspend fun loadParticipantsData(): List<GroupChatParticipantItem> =
        withContext(Dispatchers.IO) {
            val participants = ChatManagerHelper.getAllParticipants(chatId)
            val data = ChatManagerHelper.getChatData(chatId)
            val list = participants.mapNotNull {
                createParticipantItem(it, data)
            }
            list
        }

    /**
     * Returns null when no address book peer item exists for the id. Otherwise it marks the item
     * as a group chat member and attaches the chat's data.
     */
    private fun createParticipantItem(
        id: String,
        data: ChatData?
    ): GroupChatParticipantItem? {
        val abPeerItem = ABPeerItem.CREATOR.createAbPeerItem(id)
        return abPeerItem?.let {
            it.itemType = AddressBookItem.ItemType.GROUP_CHAT_MEMBER
            it.setChatData(data)
            GroupChatParticipantItem(abPeerItem)
        }
    }

    /**
     * Returns early when no peer item can be built. If the peer is in originalContent, its entry
     * is replaced in place.
     */
    private fun updatePeer(peerId: String) {
        viewModelScope.launch {
            val ab = ABPeerItem.CREATOR.createAbPeerItem(peerId) ?: return@launch
            val index =
                originalContent.indexOfFirst { it is GroupChatParticipantItem && it.abPeerItem.peerId == peerId }
            if (index != -1) {
                originalContent[index] = GroupChatParticipantItem(ab)
            }
            // Without an active query the full list is re-published. With one, the search is run
            // again when the peer is in the list, so the filtered result stays shown.
            val currentQuery = _query.replayCache.firstOrNull().orEmpty()
            if (currentQuery.isBlank()) {
                _content.emit(originalContent)
            } else if (index != -1) {
                search(currentQuery)
            }
        }
    }

    /**
     * Checks the last emitted list and not originalContent, so a participant that the current
     * filter hides counts as absent.
     */
    private fun isContactInList(id: String): Boolean {
        if (_content.replayCache.isEmpty()) return false
        val participants = _content.replayCache[0].filterIsInstance<GroupChatParticipantItem>()
        return participants.any { it.abPeerItem.peerId == id }
    }

    /**
     * Sticky events are also delivered when the view model registers. Each one is removed after
     * handling so it isn't delivered again. Only the first contact in the event is looked at.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        val contact = event.Contacts.firstOrNull()
        if (contact != null && isContactInList(contact.GetId())) {
            updatePeer(contact.GetId())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Unlike the status handlers, this one calls updatePeer without checking isContactInList, as
     * long as the event is for this chat.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPermissionsUpdated) {
        if (event.chatId == chatId) {
            updatePeer(event.peerId)
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        val contact = event.Contacts.firstOrNull()
        if (contact != null && isContactInList(contact.GetId())) {
            updatePeer(contact.GetId())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The user's own id is always passed on, and updatePeer skips it if no peer item can be built.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyStatusUpdated) {
        updatePeer(event.Contact.GetId())
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyExtStatusUpdated) {
        updatePeer(event.Contact.GetId())
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The chatId check runs inside the coroutine, but the sticky event is removed whether or not
     * it matches. The new participant is put at the front of the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantAdded) {
        viewModelScope.launch {
            if (event.chatId == chatId) {
                val partId = event.participant.partId
                val abPeerItem = ABPeerItem.CREATOR.createAbPeerItem(partId)
                abPeerItem?.let {
                    it.itemType = AddressBookItem.ItemType.GROUP_CHAT_MEMBER
                    it.chatData = ChatManagerHelper.getChatData(chatId)
                    originalContent.addAll(0, listOf(GroupChatParticipantItem(it)))
                    _content.emit(originalContent)
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * All entries with the removed peer id are deleted, and the full list is published again even
     * while a search is active.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantRemoved) {
        viewModelScope.launch {
            if (event.chatId == chatId) {
                originalContent.removeIf { it ->
                    it is GroupChatParticipantItem && it.abPeerItem.peerId == event.partId
                }

                _content.emit(originalContent)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Not sticky. Search results replace the shown content but leave originalContent alone, so a
     * later blank search restores every participant.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnSearchParticipantsCallback) {
        if (event.chatId == chatId) {
            viewModelScope.launch {
                val list = ArrayList<GroupChatParticipantItem>()
                val data = ChatManagerHelper.getChatData(chatId)
                // The list is emitted once, after every participant has been added. An empty
                // result set emits an empty list.
                event.participants.forEach {
                    val id = it.partId
                    createParticipantItem(id, data)?.let { item ->
                        list.add(item)
                    }
                }
                _content.emit(list)
            }
        }
    }

    /**
     * Returns null when the chat has no message item for the file's MsgId. P2P chats get a
     * ProfileChatFileItem and other chats get a GroupChatFileItem.
     */
    private fun createFileItem(file: JniChatFile): ChatFileItem? {
        val item = ChatManagerHelper.getItem(chatId, file.MsgId) ?: return null
        val holder = ChatFileManager.getInstance().getFileHolder(item)
        return if (ChatManagerHelper.isP2PChat(chatId)) {
            ProfileChatFileItem(chatId, file, holder, item)
        } else {
            GroupChatFileItem(chatId, file, holder, item)
        }
    }

    companion object {
        /**
         * The factory builds only ChatContentViewModel and throws IllegalArgumentException for any
         * other class asked of it.
         */
        fun provideFactory(
            tab: TabType,
            chatId: String
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(ChatContentViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return ChatContentViewModel(tab, chatId) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
