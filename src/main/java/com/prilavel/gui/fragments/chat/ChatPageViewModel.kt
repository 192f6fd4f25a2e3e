/*
 * Keeps the chat list page's state as LiveData: a sorted set of chat items, a loading state, and
 * the current multi-selection with its derived counts. Chats load page by page through fetchChats,
 * or all at once through updateChats once a chat sync ends, on the IO dispatcher; both paths share
 * one mutex. Between loads, EventBus events, the missed message and missed call storages, and the
 * typing-action listener keep the set current. Most of these update one item in place and report
 * its index through onChatItemChangeListener, instead of posting a new set.
 */
package com.prilavel.gui.fragments.chat

import android.app.Application
import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prilavel.data.UnreadMissedMsgStorage
import com.prilavel.domain.MissedMsgObserver
import com.prilavel.gui.views.TypingDrawable
import com.prilavel.model.ChatsUsersActions
import com.prilavel.model.ChatsUsersActionsListener
import com.vc.data.MediaForShareHolder
import com.vc.data.chat.ChatData
import com.vc.data.chat.UnCreatedChatsStorage
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventContactBlocked
import com.vc.events.EventContactUnblocked
import com.vc.events.EventDetailsArrived
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventPictureUpdated
import com.vc.events.EventStatusUpdated
import com.vc.events.chat.EventChatMuteUpdated
import com.vc.events.chat.EventOnChatDraftAdded
import com.vc.events.chat.EventOnChatReadMarkerUpdated
import com.vc.events.chat.EventOnChatUpdated
import com.vc.events.chat.EventOnMessageReceived
import com.vc.events.chat.EventOnUnCreatedChatDraftAdded
import com.vc.events.chat.EventOnUnCreatedChatDraftRemoved
import com.vc.events.chat.EventSyncChatStateChange
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.ChatItemsHolder
import com.vc.storages.MissedCallsObserver
import com.vc.storages.UnreadMissedCallsStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.SortedSet
import java.util.TreeSet
import kotlin.math.max

/**
 * Registers with EventBus and both unread storages during construction and unregisters from
 * EventBus and chatsUsersActions in onCleared. Its LiveData writes with .value assume the main
 * thread.
 */
@Suppress("LateinitUsage")
@MainThread
class ChatPageViewModel(application: Application) : AndroidViewModel(application),
    MissedMsgObserver, MissedCallsObserver,
    ChatsUsersActionsListener {

    /**
     * Gets the index of each item changed in place. That index is the item's position in the set's
     * sorted order at the time of the change.
     */
    var onChatItemChangeListener: OnChatItemChangeListener? = null

    internal val preferences = PreferencesManager(application)

    /**
     * Shared by fetchChats and updateChats. While either holds it, a new call to either one
     * returns at once and is not queued.
     */
    private val mutex = Mutex()

    private val _loadingChatsState = MutableLiveData<LoadChatsState>().apply {
        value = Loading
    }

    val loadingChatsState: LiveData<LoadChatsState>
        get() = _loadingChatsState

    internal
    /**
     * Often mutated in place and then posted again, so readers of value may see a change before
     * observers are notified.
     */
    val _chatsList = MutableLiveData<SortedSet<ABPeerItem>>().apply {
        value = sortedSetOf()
    }

    val chatsList: LiveData<SortedSet<ABPeerItem>>
        get() = _chatsList

    /**
     * Next page passed to ChatManagerHelper.getChatsDataList for incremental loads. It advances
     * only when a page comes back non-empty, so an empty page is asked for again on the next
     * fetch.
     */
    private var pageN = 0

    /**
     * Set only from EventSyncChatStateChange: true after a successful, finished sync with nothing
     * selected, false otherwise.
     */
    private var syncChatEnded = false

    /**
     * Holds the selected items themselves. Membership is matched by chat id or peer id, not by
     * object identity.
     */
    private val _selected = MutableLiveData<MutableList<ABPeerItem>>().apply {
        value = mutableListOf()
    }

    val selected: LiveData<MutableList<ABPeerItem>>
        get() = _selected

    private val _selectedMultiChatCount = MutableLiveData<Int>().apply { value = 0 }

    val selectedMultiChatCount: LiveData<Int>
        get() = _selectedMultiChatCount

    private val _selectedOnlyMutedChats = MutableLiveData<Boolean>().apply {
        value = false
    }

    val selectedOnlyMutedChats: LiveData<Boolean>
        get() = _selectedOnlyMutedChats

    private lateinit var chatsUsersActions: ChatsUsersActions

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The lateinit field is set in init, so this is reached only on a fully constructed
        // instance.
        chatsUsersActions.unregister()
    }

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            // On register, EventBus hands over pending sticky events for the subscribed types, so
            // the handlers below can run before init ends.
            EventBus.getDefault().register(this)
        }
        UnreadMissedMsgStorage.attachObserver(this)
        UnreadMissedCallsStorage.attachObserver(this)
        chatsUsersActions = ChatsUsersActions(this)
        // A sticky EventSyncChatStateChange delivered during register may already have set
        // syncChatEnded and started updateChats. In that case the first page fetch is skipped.
        if (!syncChatEnded) {
            fetchChats()
        }
    }

    internal fun addChatItem(data: ChatData) {
        addToList(ABPeerItem.createAbPeerItem(data))
    }

    /**
     * Toggles membership: if a selected entry already matches the item's chat id, that entry is
     * removed, otherwise the item is added. Items without a chat id are ignored, but the list is
     * still reposted.
     */
    private fun addOrRemoveIdSelectedList(item: ABPeerItem) {
        val currIds = _selected.value

        item.chatData?.chatId?.let {
            val peerItem = getMultiItemById(it)
            if (peerItem != null) {
                currIds?.remove(peerItem)
            } else {
                currIds?.add(item)
            }
        }

        _selected.value = currIds
    }

    /**
     * Moves the state to ChatsFetched once the set holds anything. Both writes use postValue, so
     * observers see them on a later main loop pass.
     */
    private fun addToList(item: ABPeerItem) {
        val list = _chatsList.value
        list?.add(item)
        if (!list.isNullOrEmpty()) {
            _loadingChatsState.postValue(ChatsFetched)
        }
        _chatsList.postValue(list)
    }

    /**
     * Removes only the first item whose chat id or peer id equals id. Reports ChatsEmpty if
     * nothing is left, even when no item matched.
     */
    private fun deleteItemById(id: String) {
        val list = _chatsList.value ?: return
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.chatData?.chatId == id || item.chatData?.peerId == id) {
                iterator.remove()
                break
            }
        }
        if (list.isEmpty()) {
            _loadingChatsState.postValue(ChatsEmpty)
        }
        _chatsList.postValue(list)
    }

    /**
     * Builds a new set without touching _chatsList. Uncreated chats from UnCreatedChatsStorage are
     * merged in, and empty favourites chats are dropped. The favourites chat is then added back by
     * loadFavChatIfNeed when the conditions there hold.
     */
    internal fun getChatList(refresh: Boolean): SortedSet<ABPeerItem> {
        val chatList = sortedSetOf<ABPeerItem>()
        val chatListDataList: ArrayList<ChatData>

        if (refresh) {
            // A refresh reloads from the start with at least one page. With 40 items shown it asks
            // for max(40, 25) = 40; with 10 shown or no set, it asks for 25.
            val count = _chatsList.value?.size ?: NUM_REQUESTED_CHATS
            chatListDataList = ChatManagerHelper.getChatsDataList(
                max(
                    count,
                    NUM_REQUESTED_CHATS
                ), 0
            )
        } else {
            chatListDataList = ChatManagerHelper.getChatsDataList(NUM_REQUESTED_CHATS, pageN)
            if (chatListDataList.isNotEmpty()) {
                pageN++
            }
        }

        UnCreatedChatsStorage.getChats().let {
            chatListDataList.addAll(it)
        }

        chatListDataList
            .filterNot { it.isFavouriteChatAndEmpty }
            .forEach {
                chatList.add(ABPeerItem.createAbPeerItem(it))
            }

        loadFavChatIfNeed(chatList)

        return chatList
    }

    /**
     * Looks in the selection, not in the chat list, matching either chat id or peer id.
     */
    private fun getMultiItemById(id: String): ABPeerItem? {
        val currIds = _selected.value
        val it = currIds?.iterator()
        while (it?.hasNext() == true) {
            val data = it.next()
            if (data.chatData?.chatId == id || data.chatData?.peerId == id) {
                return data
            }
        }
        return null
    }

    /**
     * Sets selectedOnlyMutedChats to true only when no item in the list is unmuted. A null or
     * empty list also gives true; one unmuted item gives false at once.
     */
    fun initToolbarMuteAction(list: List<ABPeerItem>? = _selected.value) {
        if (list != null) {
            for (peerItem in list) {
                if (!peerItem.isChatMuted) {
                    _selectedOnlyMutedChats.value = false
                    return
                }
            }
        }
        _selectedOnlyMutedChats.value = true
    }

    /**
     * Adds the favourites chat only under four conditions: the new chat API is on, the user's own
     * peer chat exists, no favourites chat is in the set yet, and either forward mode is active or
     * media is waiting to be shared.
     */
    private fun loadFavChatIfNeed(chatList: TreeSet<ABPeerItem>) {
        if (ChatManagerHelper.isNewChatApi()) {
            if (JniChatManager.GetInstance()
                    .IsChatExist(JniChatManager.GetInstance().PeerIdChat(MyProfile.getMyId()))
            ) {
                if (!chatList.isNullOrEmpty()) {
                    chatList.forEach {
                        if (it.chatData?.isFavouritesChat == true) {
                            // Returns from the whole function, not just from forEach, because a
                            // favourites chat is already present.
                            return
                        }
                    }
                }
                if (ChatItemsHolder.getInstance().isForwardMode || MediaForShareHolder.getInstance()
                        .hasDataToShare()
                ) {
                    val favouritesChatData =
                        ChatManagerHelper.getChatData(
                            ChatManagerHelper.getChatIdByPeerId(MyProfile.GetInfo().GetId())
                        )
                    favouritesChatData?.let {
                        val favouritesChat = ABPeerItem.createAbPeerItem(it)
                        if (favouritesChat != null) {
                            chatList.add(favouritesChat)
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps a chat only if the manager still has it, returns its data, and it is not an empty
     * favourites chat. Otherwise the chat is removed by chat id or peer id.
     */
    private fun onChatUpdated(chatId: String) {
        val chat = ChatManagerHelper.getChatData(chatId)
        if (ChatManagerHelper.isChatExist(chatId) && chat != null && !chat.isFavouriteChatAndEmpty) {
            onMessageReceived(chatId)
        } else {
            deleteItemById(chatId)
        }
    }

    /**
     * Updates an existing item, or adds a new one when unknown-source messages are allowed. Adding
     * also drops the chat's uncreated placeholder.
     */
    private fun onMessageReceived(chatId: String) {
        viewModelScope.launch {
            val chatData: ChatData = ChatManagerHelper.getChatData(chatId) ?: return@launch
            val chatList: MutableList<ABPeerItem> =
                (
                    _chatsList.value?.toMutableList()
                        ?: return@launch
                    )

            chatList.forEachIndexed { index, currentChat ->
                currentChat.chatData?.chatId.let { id ->
                    if (id == chatData.chatId) {
                        currentChat.chatData = chatData
                        chatList[index] = currentChat
                        // Builds a new TreeSet so the item is sorted again with its new data. The
                        // TreeSet does not reorder an element that changes in place.
                        _chatsList.value = TreeSet(chatList)
                        onChatItemChangeListener?.onChatItemChange(index)
                        return@launch
                    }
                }
            }

            if (!preferences.isBlockUnknownSourceMsg) {
                addChatItem(chatData)
                UnCreatedChatsStorage.removeChat(chatData.chatId, false)
            }
        }
    }

    private fun removeFromList(item: ABPeerItem) {
        val list = _chatsList.value
        list?.remove(item)
        if (list.isNullOrEmpty()) {
            _loadingChatsState.postValue(ChatsEmpty)
        }
        _chatsList.postValue(list)
    }

    /**
     * The copied list holds the same item objects, so setting chatData here changes the item
     * inside the live set. Only the listener learns of it; no new set is posted.
     */
    private fun updateChatItem(data: ChatData) {
        val chatList = _chatsList.value
            ?.toMutableList()
            ?: return
        chatList
            .forEachIndexed { index, currentChat ->
                if (currentChat.chatData?.chatId == data.chatId) {
                    currentChat.chatData = data
                    chatList[index] = currentChat
                    onChatItemChangeListener?.onChatItemChange(index)
                    return
                }
            }
    }

    /**
     * Matches by the item's contact id or by its chat's peer id, and updates only the first match.
     */
    private fun updateItemContactInfo(info: ContactInfo) {
        val chatList = _chatsList.value
            ?.toMutableList()
            ?: return
        chatList
            .forEachIndexed { index, currentChat ->
                if (currentChat.contactInfo?.GetId() == info.GetId() || currentChat.chatData?.peerId == info.GetId()) {
                    currentChat.contactInfo = info
                    chatList[index] = currentChat
                    onChatItemChangeListener?.onChatItemChange(index)
                    return
                }
            }
    }

    private fun updateMuteChatNotification(chatId: String, mute: Boolean) {
        val chatList = _chatsList.value
            ?.toMutableList()
            ?: return
        chatList
            .forEachIndexed { index, currentChat ->
                if (currentChat.chatData?.chatId == chatId) {
                    currentChat.isChatMuted = mute
                    chatList[index] = currentChat
                    onChatItemChangeListener?.onChatItemChange(index)
                    return
                }
            }
    }

    /**
     * Toggles the selection of the item in the set whose chat id equals the given item's.
     * Multi-recipient chats also change selectedMultiChatCount by one, and the toolbar mute flag
     * is recomputed from the selection.
     */
    fun changeSelectedState(item: ABPeerItem) {
        viewModelScope.launch {
            val chatList: MutableList<ABPeerItem> =
                _chatsList.value?.toMutableList()
                    ?: return@launch

            chatList
                .forEachIndexed { index, currentChat ->
                    if (currentChat.chatData?.chatId == item.chatData?.chatId) {
                        val newSelectedStatus = !currentChat.isSelected

                        if (newSelectedStatus &&
                            currentChat.itemType == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT
                        ) {
                            _selectedMultiChatCount.value =
                                _selectedMultiChatCount.value?.plus(1) ?: 1
                        } else if (!newSelectedStatus &&
                            currentChat.itemType == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT
                        ) {
                            _selectedMultiChatCount.value =
                                _selectedMultiChatCount.value?.minus(1) ?: 0
                        }

                        currentChat.isSelected = newSelectedStatus

                        // Passes the argument item rather than currentChat. The selection toggle
                        // matches by chat id, so either one finds the same entry.
                        addOrRemoveIdSelectedList(item)

                        chatList[index] = currentChat

                        onChatItemChangeListener?.onChatItemChange(index)

                        initToolbarMuteAction()
                    }
                }
        }
    }

    fun fetchChats() {
        if (mutex.isLocked) return
        viewModelScope.launch {
            mutex.lock()
            try {
                // Appends the new page into the existing set object, so favChats and favList point
                // to that same object.
                val favChats = _chatsList.value
                val contacts: SortedSet<ABPeerItem> =
                    withContext(Dispatchers.IO) { getChatList(false) }
                favChats?.addAll(contacts)

                val favList = _chatsList.value

                _loadingChatsState.postValue(
                    if (favList != null && favList.isEmpty()
                        && !ChatItemsHolder.getInstance().isForwardMode
                    ) {
                        if (ChatManagerHelper.isNewChatApi()) {
                            Loading
                        } else {
                            ChatsEmpty
                        }
                    } else {
                        ChatsFetched
                    }
                )

                _chatsList.postValue(favChats)
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Clears the isSelected flag on every item and notifies each index. It then posts an empty
     * selection and a zero multi-chat count.
     */
    fun offSelectedMode() {
        viewModelScope.launch {
            val chatList: MutableList<ABPeerItem> =
                _chatsList.value?.toMutableList()
                    ?: return@launch

            chatList
                .mapIndexed { index, currentChat ->
                    currentChat?.isSelected = false
                    chatList.set(index, currentChat)

                    onChatItemChangeListener?.onChatItemChange(index)
                }
            _selectedMultiChatCount.postValue(0)
            _selected.postValue(arrayListOf())
        }
    }

    override fun onActionRemoved(chatId: String) {
        ChatManagerHelper.getChatData(chatId)?.let { updateChatItem(it) }
    }

    /**
     * Shows a typing indicator with the description as the subtitle of the matching chat, through
     * the listener only.
     */
    override fun onActionUpdated(chatId: String, description: String) {
        _chatsList.value?.toMutableList()?.forEachIndexed { index, item ->
            val id = item.chatData?.chatId
            if (id == chatId) {
                item.subtitle = Pair(TypingDrawable(), description)
                onChatItemChangeListener?.onChatItemChange(index)
                return
            }
        }
    }

    /**
     * Matches by peer id, since missed calls are keyed by peer. The value argument is not used;
     * the item reads its own count in setMissedCalls.
     */
    override fun onMissedCallUpdated(id: String, value: Int) {
        _chatsList.value?.toMutableList()?.forEachIndexed { index, peerItem ->
            val peerId = peerItem.chatData?.peerId
            if (peerId == id) {
                peerItem.setMissedCalls()
                onChatItemChangeListener?.onChatItemChange(index)
                return
            }
        }
    }

    override fun onMissedCallsDeleted() {}

    /**
     * The storage id may be a chat id or a peer id, so both are compared.
     */
    override fun onMissedMsgUpdated(id: String, count: Int) {
        _chatsList.value?.toMutableList()?.forEachIndexed { index, item ->
            val chatId = item.chatData?.chatId
            if (chatId == id || item.chatData?.peerId == id) {
                item.setMissedMsg(count)
                onChatItemChangeListener?.onChatItemChange(index)
                return
            }
        }
    }

    /**
     * Replaces the whole set with a fresh load starting at the first chat. pageN is left
     * unchanged.
     */
    fun updateChats() {
        if (mutex.isLocked) return
        viewModelScope.launch {
            mutex.lock()
            try {
                val chatList = withContext(Dispatchers.IO) { getChatList(true) }
                _loadingChatsState.postValue(if (chatList.isEmpty()) ChatsEmpty else ChatsFetched)
                _chatsList.postValue(chatList)
            } finally {
                mutex.unlock()
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSyncChatStateChange) {
        // A full reload runs only after a successful, finished sync and only while nothing is
        // selected, so a reload never replaces the set during selection.
        if (!event.syncRunning && event.success && _selected.value?.isEmpty() == true) {
            syncChatEnded = true
            updateChats()
        } else {
            syncChatEnded = false
        }
        // Consume the sticky event so it is not delivered again
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventDetailsArrived) {
        event.Contacts.forEach {
            updateItemContactInfo(it)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        event.Contacts.forEach {
            updateItemContactInfo(it)
        }
        // Removed like the sync event. Sticky events that are not removed are delivered again each
        // time a subscriber registers.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        event.Contacts.forEach {
            updateItemContactInfo(it)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactBlocked) {
        val info = event.Contact
        updateItemContactInfo(info)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactUnblocked) {
        val info = event.Contact
        updateItemContactInfo(info)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPictureUpdated) {
        val info = event.Contact
        updateItemContactInfo(info)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatUpdated) {
        val chatId = event.chatId
        onChatUpdated(chatId)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnMessageReceived) {
        val chatId = event.jniChatItem.chatId
        onChatUpdated(chatId)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventChatMuteUpdated) {
        ChatManagerHelper.getChatData(event.chatId)?.run {
            updateChatItem(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatDraftAdded) {
        // Runs only once the manager has data for the chat. The uncreated placeholder is dropped,
        // then the item is refreshed or removed through onChatUpdated.
        ChatManagerHelper.getChatData(event.chatId)?.let {
            UnCreatedChatsStorage.removeChat(event.chatId, false)
            onChatUpdated(event.chatId)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnUnCreatedChatDraftAdded) {
        // Uncreated drafts are added directly from the event's data without asking the chat
        // manager.
        addChatItem(event.chatData)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnUnCreatedChatDraftRemoved) {
        deleteItemById(event.chatId)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatReadMarkerUpdated) {
        ChatManagerHelper.getChatData(event.chatId)?.run {
            updateChatItem(this)
        }
    }

    interface OnChatItemChangeListener {
        fun onChatItemChange(position: Int)
    }

    companion object {
        const val TAG = "ChatPageViewModel"
        /**
         * Page size for incremental loads and the minimum count for a refresh.
         */
        const val NUM_REQUESTED_CHATS = 25
    }
}
