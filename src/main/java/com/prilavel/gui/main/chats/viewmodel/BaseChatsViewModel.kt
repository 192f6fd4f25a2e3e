/*
 * Keeps a screen's chat list as a StateFlow of UiState holding a sorted set of ABPeerItem. The
 * list is loaded in pages from ChatManagerHelper, with UnCreatedChatsStorage chats added to each
 * result. Every load and every EventBus update goes through runInDefault, so changes run one at a
 * time on a background dispatcher under one mutex. Whole-list changes publish a new Content or
 * Empty state, while single-row changes mutate an ABPeerItem in place and report its index to
 * OnChatItemChangeListener. EventBus registration starts in init and ends in onCleared, which also
 * clears the shared selection session.
 */
package com.prilavel.gui.main.chats.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.model.states.Content
import com.prilavel.gui.model.states.Empty
import com.prilavel.gui.model.states.Error
import com.prilavel.gui.model.states.Loading
import com.prilavel.gui.model.states.Refreshing
import com.prilavel.gui.model.states.UiState
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.PinnedChatsStorage
import com.vc.data.chat.ChatData
import com.vc.data.chat.UnCreatedChatsStorage
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventContactBlocked
import com.vc.events.EventContactUnblocked
import com.vc.events.EventDetailsArrived
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventOnChatMarkedAsUnreadUpdated
import com.vc.events.EventPersonalContextFetched
import com.vc.events.EventPictureUpdated
import com.vc.events.EventStatusUpdated
import com.vc.events.EventThemeChanged
import com.vc.events.EventUnreadChatUpdated
import com.vc.events.chat.EventChatMuteUpdated
import com.vc.events.chat.EventOnAudioDraftUpdate
import com.vc.events.chat.EventOnChatDraftAdded
import com.vc.events.chat.EventOnChatReadMarkerUpdated
import com.vc.events.chat.EventOnChatUpdated
import com.vc.events.chat.EventOnMessageDelivered
import com.vc.events.chat.EventOnMessageReceived
import com.vc.events.chat.EventOnUnCreatedChatDraftAdded
import com.vc.events.chat.EventOnUnCreatedChatDraftRemoved
import com.vc.events.chat.EventOnUnreadCountUpdated
import com.vc.events.chat.EventSyncChatStateChange
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.utils.log.AppLogger
import java.util.SortedSet
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseChatsViewModel(
    protected val session: BaseSelectionSession<ABPeerItem>,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Index of the next page fetchChats asks for. It advances only when a page returns at least
     * one chat, so an empty or null page is asked for again on the next call. refreshChats and
     * updateChats always read page 0 and leave this value unchanged.
     */
    private var currentPage = INITIAL_PAGE
    protected val preferences: PreferencesManager = PreferencesManager.getInstance()

    /**
     * Held for the whole of each runInDefault block, so event handlers and loads never interleave
     * their reads and writes of _uiState.
     */
    private val mutex = Mutex()

    // Failures inside launched blocks are only logged
    private val exceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.printStackTraceE(exception)
        }
    }
    /**
     * The SupervisorJob is a child of viewModelScope's job, so cancelling that scope cancels every
     * queued block, while one failing block does not cancel the others.
     */
    private val defaultContext =
        Dispatchers.Default + SupervisorJob(viewModelScope.coroutineContext[Job]) + exceptionHandler

    /**
     * Starts as Loading. Content always holds a non-empty set: updateUiState maps an empty set to
     * Empty, and the other writers of Content have just found or added a row.
     */
    private val _uiState: MutableStateFlow<UiState<SortedSet<ABPeerItem>>> =
        MutableStateFlow(Loading)
    val uiState: StateFlow<UiState<SortedSet<ABPeerItem>>> = _uiState.asStateFlow()

    /**
     * Called on the background dispatcher, not the main thread, with positions in the current
     * sorted set. It is the only signal for in-place row changes, since those emit no new state.
     */
    var onChatItemChangeListener: OnChatItemChangeListener? = null

    init {
        register()
    }

    /**
     * Appends the next page: postChats is told to merge with the current Content, so each
     * successful call grows the list. A failure replaces everything shown with Error.
     */
    fun fetchChats() {
        runInDefault {
            // Loading replaces every state but Content and Empty, so paging further does not hide
            // chats that are already shown, and a fetch that runs after a reload found the list
            // empty keeps Empty (its empty first page would leave Loading for good).
            if (_uiState.value !is Content<*> && _uiState.value !is Empty) {
                _uiState.value = Loading
            }
            runCatching { fetchChatsFromLib() }
                .onSuccess { data -> postChats(data, shouldRestoreSelection = true) }
                .onFailure { error -> _uiState.value = Error(error) }
        }
    }

    /**
     * Reloads from page 0 as many chats as are shown, but at least NUM_REQUESTED_CHATS. For
     * example, 10 shown rows ask for 25, 60 shown rows ask for 60, and any state other than
     * Content asks for 25.
     */
    fun refreshChats() {
        runInDefault {
            val list = (_uiState.value as? Content)?.data
            val requestedChats = if (list.isNullOrEmpty() || list.size < NUM_REQUESTED_CHATS)
                NUM_REQUESTED_CHATS else list.size
            // Refreshing is set before the request, so a null result, or an empty one that
            // postChats ignores, leaves the state at Refreshing.
            _uiState.value = Refreshing
            runCatching { updateChatsFromLib(requestedChats) }
                .onSuccess { data -> postChats(data, shouldRestoreSelection = false) }
                .onFailure { error -> _uiState.value = Error(error) }
        }
    }

    /**
     * First checks the pinned order for folderId, which may queue updateChats to run after this
     * block. It then clears isSelected on every shown row and reports each index; the session is
     * not touched.
     */
    fun resetSelection(folderId: String) {
        runInDefault {
            updatePinnedChatsOnDrag(folderId)
            val oldList = (_uiState.value as? Content)?.data
            oldList?.forEachIndexed { index, item ->
                item.isSelected = false
                onChatItemChangeListener?.onChatItemChange(index)
            }
        }
    }


    /**
     * Items that are not ABPeerItem are ignored.
     */
    fun toggleSelection(item: AddressBookItem) {
        runInDefault {
            item.also { item ->
                if (item is ABPeerItem) {
                    toggle(item)
                }
            }
        }
    }

    /**
     * Makes the same request as refreshChats but keeps the shown state until the result arrives,
     * so rows stay visible during reloads triggered by events.
     */
    fun updateChats() {
        runInDefault {
            val list = (_uiState.value as? Content)?.data
            val requestedChats = if (list.isNullOrEmpty() || list.size < NUM_REQUESTED_CHATS)
                NUM_REQUESTED_CHATS else list.size
            runCatching { updateChatsFromLib(requestedChats) }
                .onSuccess { data -> postChats(data, shouldRestoreSelection = false) }
                .onFailure { error -> _uiState.value = Error(error) }
        }
    }

    /**
     * When shouldRestoreSelection is true, the result is merged into the current Content; when it
     * is false, the result replaces the list. Null data leaves the state unchanged.
     */
    protected open fun postChats(
        data: Collection<ChatData>?, shouldRestoreSelection: Boolean = false
    ) {
        val chats = data ?: return
        // Under the new chat API, an empty page in a merging fetch posts nothing, so the state
        // stays as it was; from Loading it stays Loading.
        if (ChatManagerHelper.isNewChatApi() && chats.isEmpty() && shouldRestoreSelection) return
        // An empty result is trusted only once isChatListEmptyStateFinal holds. Before that it
        // counts as not loaded yet, and the current state is kept.
        if (chats.isEmpty() && !isChatListEmptyStateFinal()) return

        // Merging keeps the shown ABPeerItem objects, so their isSelected flags survive; replacing
        // builds rows only from the new ChatData.
        val oldData: Collection<ABPeerItem> = if (shouldRestoreSelection) {
            (_uiState.value as? Content)?.data ?: emptyList()
        } else {
            emptySet()
        }

        val newData = chats
            .filterNot { it.isFavouriteChatAndEmpty }
            .map { ABPeerItem.createAbPeerItem(it) }

        // toSortedSet uses ABPeerItem's own ordering, so items that compare equal collapse to one.
        // The first one added is kept, which is the old row when merging.
        updateUiState(
            data = oldData.plus(newData).toSortedSet(),
        )
    }

    private fun fetchChatsFromLib(): List<ChatData>? {
        val chats = getChatsDataList(NUM_REQUESTED_CHATS, currentPage)
        if (!chats.isNullOrEmpty()) {
            currentPage++
        }
        return chats
    }

    private fun updateChatsFromLib(numChats: Int): List<ChatData>? {
        return getChatsDataList(numChats, INITIAL_PAGE)
    }

    /**
     * A null result from the library stays null, so UnCreatedChatsStorage chats are only appended
     * to a real page. They are appended to every page, later pages included.
     */
    protected open fun getChatsDataList(numChats: Int, page: Int): List<ChatData>? {
        return ChatManagerHelper.getChatsDataList(numChats, page)?.plus(UnCreatedChatsStorage.chats)
    }

    /**
     * FSM states are compared by order, so any state from normal onward counts, and only together
     * with a ready chat manager.
     */
    protected fun isChatListEmptyStateFinal(): Boolean {
        return ChatManagerHelper.isChatReady() && FSM.GetState() >= FSM.State.normal
    }

    /**
     * Unregistering stops further event deliveries to this model before the session is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        unregister()
        session.clear()
    }

    protected fun updateUiState(data: SortedSet<ABPeerItem>) {
        _uiState.value = if (data.isEmpty()) Empty else Content(data)
    }

    /**
     * Acts only while the list is Content or Empty, so updates arriving during Loading, Refreshing
     * or Error are dropped until the next load. A shown chat is updated in place and the set is
     * rebuilt so the row can move to its sorted place. An unknown chat is added unless the
     * block-unknown-source preference is on.
     */
    private fun receiveMessageOrDraft(chatData: ChatData) {
        val isNormalOrEmpty = uiState.value.let { it is Content || it is Empty }
        if (!isNormalOrEmpty) return
        val data = (uiState.value as? Content)?.data
            ?: setOf<ABPeerItem>()

        val currentPosition = indexOfChat(data, chatData.chatId)

        if (currentPosition != RecyclerView.NO_POSITION) {
            data.elementAt(currentPosition).also { abPeerItem ->
                abPeerItem.setChatData(chatData)
            }
            // The reported index is the row's place before the re-sort, not after it.
            onChatItemChangeListener?.onChatItemChange(currentPosition)
            _uiState.value = Content(data = data.toSortedSet())
        } else if (!preferences.isBlockUnknownSourceMsg) {
            add(chatData)
        }
    }

    // Reloads the chats when the pinned order in the folder no longer matches the list
    private fun updatePinnedChatsOnDrag(folderId: String) {
        // Expects every pinned index to lie within the shown list, because elementAt on a shorter
        // set throws.
        val list = (_uiState.value as? Content)?.data ?: return
        val pinnedChats = PinnedChatsStorage.getPinnedChatsInFolderIndices(folderId) ?: return
        // Only the first mismatch matters, because one reload covers every later one.
        for (i in pinnedChats.first..pinnedChats.last) {
            val pinnedChatId = PinnedChatsStorage.getPinnedChatIdByIndex(folderId, i)
            if (pinnedChatId != list.elementAt(i).chatData?.chatId) {
                updateChats()
                break
            }
        }
    }

    /**
     * A chat the library lacks, one that no longer exists, or an empty favourites chat is removed
     * from the list. Any other chat goes through receiveMessageOrDraft.
     */
    protected open fun handleChatUpdate(chatId: String) {
        val chat = ChatManagerHelper.getChatData(chatId)
        if (chat != null && ChatManagerHelper.isChatExist(chatId) && !chat.isFavouriteChatAndEmpty) {
            receiveMessageOrDraft(chat)
        } else {
            remove(chatId)
        }
    }

    /**
     * Returns -1 when nothing matches, the same value as the RecyclerView.NO_POSITION that callers
     * test against. A null chatId matches the first row whose chatData or chat id is null.
     */
    protected fun indexOfChat(data: Collection<ABPeerItem>, chatId: String?): Int {
        return data.indexOfFirst { it.chatData?.chatId == chatId }
    }

    protected fun indexOfContact(data: Collection<ABPeerItem>, contactId: String?): Int {
        return data.indexOfFirst { it.contactInfo?.GetId() == contactId }
    }

    /**
     * JvmName is needed because on the JVM this extension takes its receiver as the first
     * parameter, which would clash with the two-argument function of the same name.
     */
    @JvmName("indexOfChatIn")
    protected fun Collection<ABPeerItem>.indexOfChat(chatId: String?): Int = indexOfChat(this, chatId)

    @JvmName("indexOfContactIn")
    protected fun Collection<ABPeerItem>.indexOfContact(contactId: String?): Int = indexOfContact(this, contactId)

    /**
     * The check keeps a second call from registering this object twice, which EventBus rejects.
     */
    private fun register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Works from Content or Empty and does nothing in other states. A favourites chat replaces any
     * favourites row already shown, so at most one stays. An added row that compares equal to an
     * existing one is dropped by the sorted set.
     */
    protected fun add(chatData: ChatData) {
        var oldList: Collection<ABPeerItem> = (_uiState.value as? Content)?.data
            ?: if (uiState.value is Empty) emptySet() else return
        if (chatData.isFavouritesChat) {
            oldList = oldList.filterNot { it.chatData?.isFavouritesChat == true }
        }
        val allChatsFolderItem =
            ABPeerItem.createAbPeerItem("all_chats_folder_id", chatData)
        val data = (oldList.plus(allChatsFolderItem)).toSortedSet()
        _uiState.value = Content(data = data.toSortedSet())
    }

    /**
     * Flips the flag on the row stored in the list, found by chat id, which may be a different
     * object from item, but hands item itself to the session. Nothing happens when the list is not
     * Content or the chat is not shown.
     */
    internal fun toggle(item: ABPeerItem) {
        val content = (_uiState.value as? Content)?.data ?: return
        val chat = item.chatData

        val currentPosition = indexOfChat(content, chat?.chatId)
        if (currentPosition != RecyclerView.NO_POSITION) {
            content.elementAt(currentPosition).also { abPeerItem ->
                abPeerItem.isSelected = !abPeerItem.isSelected
            }
            onChatItemChangeListener?.onChatItemChange(currentPosition)
            session.toggle(item)
        }
    }

    /**
     * Only acts on Content; removing the last row turns the state into Empty through
     * updateUiState.
     */
    protected fun remove(chatId: String) {
        val oldList = (_uiState.value as? Content)?.data ?: return
        val data = oldList.filterNot {
            val chatToCompare = it.chatData
            chatToCompare?.chatId == chatId
        }.toSortedSet()
        updateUiState(data = data)
    }

    private fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Changes only the first row whose contact id matches and emits no new state, so the row keeps
     * its position even if its sort key changed.
     */
    private fun update(contactInfo: ContactInfo) {
        val content = (_uiState.value as? Content)?.data ?: return
        val currentPosition = indexOfContact(content, contactInfo.GetId())
        if (currentPosition != RecyclerView.NO_POSITION) {
            content.elementAt(currentPosition).also { abPeerItem ->
                abPeerItem.setContactInfo(contactInfo)
            }
            onChatItemChangeListener?.onChatItemChange(currentPosition)
        }
    }

    /**
     * Same as the contact version but keyed by chat id; the row is changed in place and is not
     * re-sorted.
     */
    private fun update(chatData: ChatData) {
        val content = (_uiState.value as? Content)?.data ?: return
        val currentPosition = indexOfChat(content, chatData.chatId)
        if (currentPosition != RecyclerView.NO_POSITION) {
            content.elementAt(currentPosition).also { abPeerItem ->
                abPeerItem.setChatData(chatData)
            }
            onChatItemChangeListener?.onChatItemChange(currentPosition)
        }
    }

    // Blocks run one at a time on the default context
    protected fun runInDefault(block: suspend () -> Unit) {
        // A block that calls another runInDefault method, such as updateChats from an event
        // handler, only queues a new job. That job waits for the mutex until the current block
        // finishes, so the block must not wait for it.
        viewModelScope.launch(defaultContext) {
            mutex.withLock { block() }
        }
    }

    /**
     * Takes fresh ChatData from the library and overrides its unreadCount with the given count, so
     * the row shows the event's value. Nothing happens if the chat is not shown or the library has
     * no data for it.
     */
    protected open fun handleUnreadCount(chatId: String, count: Int) {
        val content = (_uiState.value as? Content)?.data ?: return
        val currentPosition = indexOfChat(content, chatId)
        if (currentPosition != RecyclerView.NO_POSITION) {
            ChatManagerHelper.getChatData(chatId)?.apply {
                unreadCount = count
                content.elementAt(currentPosition).also { abPeerItem ->
                    abPeerItem.setChatData(this)
                }
                onChatItemChangeListener?.onChatItemChange(currentPosition)
            }
        }
    }

    /**
     * Receives row-level changes that do not produce a new uiState.
     */
    interface OnChatItemChangeListener {
        fun onChatItemChange(position: Int)
        fun onChatItemsChanged(start: Int, count: Int)
        fun notifyAllVisible()
    }

    /**
     * Handlers are sticky, so registering in init delivers the latest stored event of each type at
     * once. Only a finished, successful sync of all chats, marked by an empty chatId, triggers a
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventSyncChatStateChange) {
        runInDefault {
            if (event.chatId.isEmpty()) {
                if (!event.syncRunning && event.success) {
                    updateChats()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnChatUpdated) {
        runInDefault {
            with(event) {
                val data = chatId
                handleChatUpdate(data)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnMessageReceived) {
        runInDefault {
            val chatId = event.jniChatItem.chatId
            handleChatUpdate(chatId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnAudioDraftUpdate) {
        runInDefault {
            handleChatUpdate(event.chatId)
        }
        // Removing the sticky event stops it from being delivered again to subscribers that
        // register later.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnMessageDelivered) {
        runInDefault {
            val chatId = event.chatId
            handleChatUpdate(chatId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventChatMuteUpdated) {
        runInDefault {
            val data = event.chatId
            val chat = ChatManagerHelper.getChatData(data)
            if (chat != null) {
                update(chat)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnChatDraftAdded) {
        runInDefault {
            val data = event.chatId
            val chat = ChatManagerHelper.getChatData(data)
            if (chat != null) {
                // Once the library has the chat, its entry in UnCreatedChatsStorage is dropped so
                // later pages no longer append it.
                UnCreatedChatsStorage.removeChat(event.chatId, false)
                handleChatUpdate(chat.chatId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnUnCreatedChatDraftAdded) {
        runInDefault {
            // The event's ChatData is used directly, without the library lookup and existence
            // checks of handleChatUpdate.
            receiveMessageOrDraft(event.chatData)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnUnCreatedChatDraftRemoved) {
        runInDefault {
            remove(event.chatId)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnChatReadMarkerUpdated) {
        runInDefault {
            val chatData = ChatManagerHelper.getChatData(event.chatId)
            if (chatData != null) {
                update(chatData)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnUnreadCountUpdated) {
        runInDefault {
            val chatId = event.chatId
            // Events without a chat id are ignored.
            if (chatId != null) {
                val unreadCount = event.unreadCount
                handleUnreadCount(chatId, unreadCount)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventUnreadChatUpdated) {
        // Only a cleared unread state is handled, as a count of 0; the sticky event is removed in
        // both cases.
        if (event.isCleared()) {
            runInDefault {
                val chatId = event.getChatId()
                if (chatId != null) {
                    handleUnreadCount(chatId, 0)
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnChatMarkedAsUnreadUpdated) {
        runInDefault {
            val chat = ChatManagerHelper.getChatData(event.chatId)
            if (chat != null) {
                update(chat)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventDetailsArrived) {
        runInDefault {
            val contactInfoList = event.Contacts
            // Each contact in the event is matched to its row separately.
            for (contact in contactInfoList) {
                update(contact)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventStatusUpdated) {
        runInDefault {
            for (contactInfo in event.Contacts) {
                update(contactInfo)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        runInDefault {
            for (contactInfo in event.Contacts) {
                update(contactInfo)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactBlocked) {
        runInDefault {
            update(event.Contact)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactUnblocked) {
        runInDefault {
            update(event.Contact)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventPictureUpdated) {
        runInDefault {
            update(event.Contact)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventThemeChanged) {
        // Rebuilds every row from page 0 through refreshChats, showing Refreshing meanwhile; the
        // personal-context handler below does the same.
        refreshChats()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventFSMStateChanged) {
        // Runs on the main thread without runInDefault, so it reads the state without the mutex.
        // Visible rows are redrawn when the state leaves normal for anything but conference, and
        // only while Content is shown.
        val content = (_uiState.value as? Content)?.data
        if (content != null) {
            if (event.getOldState() == FSM.State.normal && event.getNewState() != FSM.State.conference) {
                onChatItemChangeListener?.notifyAllVisible()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventPersonalContextFetched) {
        refreshChats()
    }

    companion object {
        const val INITIAL_PAGE = 0
        /**
         * Page size for fetchChats and the minimum count requested by refreshChats and
         * updateChats.
         */
        const val NUM_REQUESTED_CHATS = 25
    }
}
