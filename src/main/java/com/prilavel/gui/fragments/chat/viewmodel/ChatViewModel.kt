/*
 * Holds everything the chat screen renders as StateFlows, plus SharedFlows for one-shot signals.
 * setData resolves the chat, fills the header state and builds a ChatItemsFetcher that writes into
 * `_chatItems`. That list feeds read-marking, scroll-to-message and the items collector started in
 * init. User actions change `_viewState`, the selection or the search, and route menu commands to
 * ChatManagerHelper. EventBus handlers run on the main thread, drop events for other chats or
 * peers and refresh the affected state. onCleared stops the search, releases the fetcher and
 * unregisters from EventBus.
 */
package com.prilavel.gui.fragments.chat.viewmodel

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.chat.list_views.SelectItemAction
import com.prilavel.gui.fragments.chat.ChatItemsFetcher
import com.prilavel.gui.fragments.chat.logic.ChatMessageSearch
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.videochat.R
import com.vc.app.App
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.FullStatus
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.PeerStatusHelper
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventBanListUpdated
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventStatusUpdated
import com.vc.events.chat.EventChatMuteUpdated
import com.vc.events.chat.EventOnChatAvatarChanged
import com.vc.events.chat.EventOnChatDeleted
import com.vc.events.chat.EventOnChatTitleChanged
import com.vc.events.chat.EventOnChatUserActivity
import com.vc.events.chat.EventOnParticipantRoleChanged
import com.vc.events.chat.EventOnParticipantsUpdated
import com.vc.events.chat.EventOnUnreadCountUpdated
import com.vc.events.chat.EventScrollToChatItem
import com.vc.events.chat.EventShowPinnedItems
import com.vc.events.chat.EventSyncChatStateChange
import com.vc.gui.fragments.ViewState
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ChatTxtSearchResult
import com.vc.gui.logic.actions.ContactActions
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatButton
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatTypes
import com.vc.jnilib.chat.MuteOption
import com.vc.utils.LibUtils
import com.vc.utils.chat.FileUploadListener
import com.vc.utils.txt.CompClipboardManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactsManagerProvider
import unnamed.JniManagerProvider

/**
 * Screen model for a 1:1 (or favourites) chat: the chat's items through ChatItemsFetcher, its
 * header (title, subtitle, status, avatar, emoji, extended status), selection, text search and
 * the one-shot signals the chat screens collect. setData binds it to a chat; EventBus events keep
 * it current while the model is alive.
 */
class ChatViewModel(private val context: Application) : AndroidViewModel(context) {
    /**
     * Holds the set of peers whose extended-status bar was closed; updateHeader checks the peer
     * against it.
     */
    internal val preferences: PreferencesManager = PreferencesManager.getInstance()
    /**
     * Null until setData, so getMore and the history loading in findAndScrollToItem do nothing
     * before a chat is bound.
     */
    private var chatItemsFetcher: ChatItemsFetcher? = null
    /**
     * At most one search runs; each text change stops and replaces it.
     */
    private var messageSearch: ChatMessageSearch? = null
    /**
     * Ids of other users typing in this chat, as of the last activity event; it decides the
     * subtitle.
     */
    private var typingPeers: Set<String> = emptySet()
    /**
     * Index 0 holds the newest item, so 0 means the bottom of the chat is on screen.
     */
    private var firstVisiblePosition = 0

    var isP2P = false
        private set
    var p2PChatParticipantId = ""
        private set
    var showMessageAtStart = ""
        private set
    var openedFromNotification = false
        private set
    /** Runs once after each list submit of the chat screen. */
    var itemsUpdateCallback: (() -> Unit)? = null
    /**
     * Cancelled when a new lookup starts, so only one load-and-wait runs at a time.
     */
    internal var findAndLoadItemFromDbJob: Job? = null

    /**
     * Empty until setData; setData compares against it to skip rebinding the same chat.
     */
    private val _chatId = MutableStateFlow("")
    val chatId: StateFlow<String> = _chatId.asStateFlow()
    internal val _participants = MutableStateFlow<List<String>>(emptyList())
    val participants: StateFlow<List<String>> = _participants.asStateFlow()
    private val _chatItems = MutableStateFlow<List<ChatItem>>(emptyList())
    val chatItems: StateFlow<List<ChatItem>> = _chatItems.asStateFlow()
    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount.asStateFlow()
    /**
     * Pair of (button shown, unread count on it).
     */
    private val _isFabVisible = MutableStateFlow(false to 0)
    val isFabVisible: StateFlow<Pair<Boolean, Int>> = _isFabVisible.asStateFlow()
    internal val _isUploadRun = MutableStateFlow(false)
    val isUploadRun: StateFlow<Boolean> = _isUploadRun.asStateFlow()
    private val _viewState = MutableStateFlow(ViewState.Base)
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()
    /**
     * Keyed by item id. Every change assigns a fresh map, because mutating the held map in place
     * would not notify collectors.
     */
    private val _selectedItems = MutableStateFlow(HashMap<String, JniChatItem>())
    val selectedItems: StateFlow<HashMap<String, JniChatItem>> = _selectedItems.asStateFlow()
    private val _searchResult = MutableStateFlow<ChatTxtSearchResult?>(null)
    /**
     * Starts as null and the null is filtered out, so collectors get nothing until the first
     * search result.
     */
    val searchResult: Flow<ChatTxtSearchResult> = _searchResult.filterNotNull()
    /**
     * Id of the message to highlight after a search or scroll-to jump.
     */
    private val _foundMessageId = MutableStateFlow("")
    val foundMessageId: StateFlow<String> = _foundMessageId.asStateFlow()

    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title.asStateFlow()
    private val _subTitle = MutableStateFlow("")
    val subTitle: StateFlow<String> = _subTitle.asStateFlow()
    private val _emoji = MutableStateFlow("")
    val emoji: StateFlow<String> = _emoji.asStateFlow()
    private val _extStatus = MutableStateFlow("")
    val extStatus: StateFlow<String> = _extStatus.asStateFlow()
    private val _isClosedExtStatus = MutableStateFlow(false)
    val isClosedExtStatus: StateFlow<Boolean> = _isClosedExtStatus.asStateFlow()
    private val _chatAvatar = MutableStateFlow<Bitmap?>(null)
    val chatAvatar: StateFlow<Bitmap?> = _chatAvatar.asStateFlow()
    private val _participantStatus = MutableStateFlow(FullStatus.CombinedStatus.UNDEFINED)
    val participantStatus: StateFlow<FullStatus.CombinedStatus> = _participantStatus.asStateFlow()
    private val _isInBan = MutableStateFlow(false)
    val isInBan: StateFlow<Boolean> = _isInBan.asStateFlow()
    private val _isMuted = MutableStateFlow(false)
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()
    /**
     * True by default; updateHeader keeps it true for any chat that is not P2P.
     */
    private val _isInAb = MutableStateFlow(true)
    val isInAb: StateFlow<Boolean> = _isInAb.asStateFlow()
    private val _makeCallState = MutableStateFlow(false)
    val makeCallState: StateFlow<Boolean> = _makeCallState.asStateFlow()
    private val _shouldToggleStatusVisibility = MutableStateFlow(false)
    val shouldToggleStatusVisibility: StateFlow<Boolean> = _shouldToggleStatusVisibility.asStateFlow()
    private val _showUpdateItem = MutableStateFlow(false)
    val showUpdateItem: StateFlow<Boolean> = _showUpdateItem.asStateFlow()
    private val _isChatDeleted = MutableStateFlow(false)
    val isChatDeleted: StateFlow<Boolean> = _isChatDeleted.asStateFlow()

    /** One-shot signals: no replay, a buffer of one so tryEmit from plain functions is kept. */
    internal val _shouldScrollToItemPosition = MutableSharedFlow<Pair<Int, Boolean>>(extraBufferCapacity = 1)
    val shouldScrollToItemPosition: SharedFlow<Pair<Int, Boolean>> = _shouldScrollToItemPosition.asSharedFlow()
    /**
     * These three have no buffer, so a value must be sent with emit from a coroutine; tryEmit
     * fails while a collector is present.
     */
    internal val _onDraftMessageBotButtonClicked = MutableSharedFlow<String>()
    val onMsgBotButtonClicked: SharedFlow<String> = _onDraftMessageBotButtonClicked.asSharedFlow()
    internal val _onCopyBotButtonClicked = MutableSharedFlow<Unit>()
    val onCopyBotButtonClicked: SharedFlow<Unit> = _onCopyBotButtonClicked.asSharedFlow()
    internal val _onUrlButtonClicked = MutableSharedFlow<String>()
    val onUrlBotButtonClicked: SharedFlow<String> = _onUrlButtonClicked.asSharedFlow()
    private val _onRoleChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val onRoleChanged: SharedFlow<Unit> = _onRoleChanged.asSharedFlow()
    private val _openCreateConferenceWithParticipants = MutableSharedFlow<List<String>>(extraBufferCapacity = 1)
    val openCreateConferenceWithParticipants: SharedFlow<List<String>> = _openCreateConferenceWithParticipants.asSharedFlow()
    private val _showSnackBar = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val showSnackBar: SharedFlow<String> = _showSnackBar.asSharedFlow()

    val isSelectedState: Boolean get() = _viewState.value == ViewState.Selected
    val isShowPinnedState: Boolean get() = _viewState.value == ViewState.SHOW_PINNED

    init {
        // Guarded so a repeated registration does not throw.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Upload progress keyed by chat id feeds `_isUploadRun` through the collector.
        viewModelScope.launch { FileUploadListener.chatIdHS.collect(FilesUploadValueCollector(this@ChatViewModel)) }
        // Reacts to every new item list the fetcher publishes.
        viewModelScope.launch { chatItems.collect(ChatItemsUpdateCollector(this@ChatViewModel)) }
    }

    /**
     * Binds the model to the chat of the intent; a second call for the same chat (the screen
     * recreated) keeps the loaded state. A P2P intent without a chat id finds the chat by its peer.
     */
    fun setData(data: ChatIntentData) {
        // A P2P intent may carry only the peer id; if no chat exists for it, the id stays empty
        // and the call returns.
        val id = data.chatId.ifEmpty { ChatManagerHelper.getP2PChatIdByPeer(data.peerId) ?: "" }
        if (id.isEmpty() || id == _chatId.value) return
        // Either the intent's flag or the library marks the chat as P2P.
        isP2P = data.isP2P || ChatManagerHelper.isP2PChat(id)
        p2PChatParticipantId = if (isP2P) data.peerId.ifEmpty { ChatManagerHelper.getPeerIdByChatId(id) ?: "" } else ""
        showMessageAtStart = data.showMessageAtStart
        openedFromNotification = data.openFromNotification
        // A P2P chat has just its peer as participant; other chats ask the library.
        _participants.value = if (isP2P) listOf(p2PChatParticipantId) else ChatManagerHelper.getParticipants(id)
        _unreadCount.value = ChatManagerHelper.getUnreadItemCount(id)
        // For example, 3 unread gives (true, 3), and 0 unread gives (false, 0).
        _isFabVisible.value = (_unreadCount.value > 0) to _unreadCount.value
        // The id is passed explicitly because `_chatId` still holds the previous chat here.
        _viewState.value = baseViewState(id)
        // Set before the title and header, since chatTitle, isFavourite and updateHeader read
        // chatId.
        _chatId.value = id
        // A title from the intent wins over the computed one.
        _title.value = data.chatTitle.ifEmpty { chatTitle() }
        updateHeader()
        // The old fetcher is released before a new one starts writing into the same `_chatItems`.
        chatItemsFetcher?.release()
        chatItemsFetcher = ChatItemsFetcher(id, isP2P, unreadCount, viewModelScope, _chatItems).also {
            it.observeSearchResult(_searchResult)
            it.getMore(true, true)
        }
        // Started after the first load is requested, so findAndScrollToItem either finds the item
        // or waits for the lists that follow.
        if (showMessageAtStart.isNotEmpty()) findAndScrollToItem(showMessageAtStart)
    }

    fun isFavourite(): Boolean = ChatManagerHelper.isFavouriteChat(chatId.value)

    fun isTyping(): Boolean = typingPeers.isNotEmpty()

    /**
     * P2P is checked first, then favourites, and anything else counts as a group chat.
     */
    private fun chatTitle(): String = when {
        isP2P -> LibUtils.getInstance().getDisplayName(p2PChatParticipantId)
        isFavourite() -> context.getString(R.string.favourites)
        else -> ChatManagerHelper.getGroupChatTitle(chatId.value)
    }

    /** Re-reads everything the header shows about the peer (or the chat, when it is no P2P one). */
    private fun updateHeader() {
        val peerId = p2PChatParticipantId
        // Only a P2P chat has a contact; with null every contact-based field falls back to empty
        // or UNDEFINED.
        val contact = if (isP2P) ContactsManagerProvider.get().GetContact(peerId) else null
        _emoji.value = contact?.GetExtStatus()?.GetEmoji() ?: ""
        _extStatus.value = contact?.GetExtStatus()?.GetDescription() ?: ""
        _isClosedExtStatus.value = isP2P && preferences.closedChatExtendedStatuses.contains(peerId)
        _participantStatus.value = contact?.GetFullStatus()?.GetCombinedStatus() ?: FullStatus.CombinedStatus.UNDEFINED
        // Only P2P peers are checked against the ban list.
        _isInBan.value = isP2P && JniManagerProvider.get().IsInBanListWithLog(peerId)
        _isInAb.value = !isP2P || ContactsManagerProvider.get().IsInAB(peerId)
        _isMuted.value = ChatManagerHelper.isMuteChatNotification(chatId.value)
        // Depends on `_isInBan` being set just above; calls are allowed only to an unbanned P2P
        // peer.
        _makeCallState.value = isP2P && !_isInBan.value
        _shouldToggleStatusVisibility.value = isP2P
        // The avatar comes from the peer, from the user's own profile for favourites, and is null
        // for other chats.
        val avatarId = if (isP2P) peerId else if (isFavourite()) MyProfile.getMyId() else ""
        _chatAvatar.value = if (avatarId.isNotEmpty()) AvatarHelper.getUserAvatar(avatarId) else null
        setPeersCountDescription()
    }

    /** The subtitle: who is typing, else the peer's status (P2P) or the participants count. */
    internal fun setPeersCountDescription() {
        // Typing wins: a typing P2P peer shows the typing text instead of the last-active
        // description.
        _subTitle.value = when {
            isTyping() -> context.getString(R.string.typing)
            isP2P -> PeerStatusHelper.getPeerStatusDescActiveTime(p2PChatParticipantId) ?: ""
            isFavourite() -> ""
            else -> context.resources.getQuantityString(R.plurals.participant, participants.value.size, participants.value.size)
        }
    }

    fun setViewState(viewState: ViewState) {
        val old = _viewState.value
        // Setting the current state again does nothing, so no side effects repeat.
        if (old == viewState) return
        // Leaving search runs onSearchTextChanged with empty text, which stops the running search.
        if (old == ViewState.Search) onSearchTextChanged("")
        // Leaving selection drops the selected items.
        if (old == ViewState.Selected) _selectedItems.value = HashMap()
        // Posted on both entering and leaving, e.g. Base→SHOW_PINNED posts true and
        // SHOW_PINNED→Search posts false.
        if (old == ViewState.SHOW_PINNED || viewState == ViewState.SHOW_PINNED) {
            EventBus.getDefault().post(EventShowPinnedItems(viewState == ViewState.SHOW_PINNED))
        }
        _viewState.value = viewState
    }

    /**
     * Whether the user may write decides between Base and ReadOnly.
     */
    private fun baseViewState(id: String = chatId.value) =
        if (ChatManagerHelper.canWriteToChat(id, isP2P)) ViewState.Base else ViewState.ReadOnly

    // region ITEMS
    fun getMore(force: Boolean) {
        chatItemsFetcher?.getMore(true, force)
    }

    fun updateFirstVisiblePosition(position: Int) {
        firstVisiblePosition = position
        // The button shows when scrolled away from the newest item or when there are unread items,
        // e.g. position 5 with 0 unread gives (true, 0).
        _isFabVisible.value = (position > 0 || unreadCount.value > 0) to unreadCount.value
        // Reaching the bottom may mark the chat read.
        if (position == 0) markReadItemByMeIfNeeded()
    }

    /** The newest items are on screen: once the last unread one shows, the chat counts as read. */
    fun updateFabVisiblePosition(lastVisiblePosition: Int) {
        // For example, 3 unread with last visible index 2 gives 3 in 1..3, so the chat is marked
        // read. Zero unread never matches.
        if (unreadCount.value in 1..lastVisiblePosition + 1) markReadItemByMeIfNeeded()
    }

    fun onItemShown(messageId: String) {
        // Only the newest item being shown counts.
        if (messageId == chatItems.value.firstOrNull()?.id) markReadItemByMeIfNeeded()
    }

    /** Marks the newest item read while the screen shows the bottom of the chat in the foreground. */
    internal fun markReadItemByMeIfNeeded() {
        // Never marks read when scrolled up or when the app is in the background.
        if (firstVisiblePosition > 0 || !App.isAppForeground()) return
        val latest = chatItems.value.firstOrNull()?.jniChatItem ?: return
        // The library's count is checked as well, in case the local one is already 0 while the
        // chat is still unread.
        if (unreadCount.value > 0 || ChatManagerHelper.getUnreadItemCount(chatId.value) > 0) {
            ChatManagerHelper.setReadDoneToChat(chatId.value, latest.id)
            _unreadCount.value = 0
            // firstVisiblePosition is 0 here because of the early return, so this is always
            // (false, 0).
            _isFabVisible.value = (firstVisiblePosition > 0) to 0
        }
    }

    /** Scrolls to the item, first loading older history until it is in the list (5 s at most). */
    fun findAndScrollToItem(messageId: String) {
        // Already loaded: highlight it and scroll at once.
        val index = chatItems.value.indexOfFirst { it.id == messageId }
        if (index >= 0) {
            setFoundMessageIdInFocus(messageId)
            notifyScrollToPosition(index)
            return
        }
        findAndLoadItemFromDbJob?.cancel()
        findAndLoadItemFromDbJob = viewModelScope.launch {
            // Asks the fetcher for more history, passing the current list size; the empty callback
            // ignores completion.
            chatItemsFetcher?.fetchRequireCount(chatItems.value.size) {}
            // Waits on each new list until one contains the id; after 5000 ms it yields null.
            val list = withTimeoutOrNull(5000L) { chatItems.first { items -> items.any { it.id == messageId } } }
            if (list == null) {
                // Not found in time: a snackbar, and the job reference is cleared.
                _showSnackBar.tryEmit(context.getString(R.string.chat_search_result_no_maches_str))
                findAndLoadItemFromDbJob = null
            } else {
                setFoundMessageIdInFocus(messageId)
                // The index comes from the list that first contained the id.
                notifyScrollToPositionFromSearch(list.indexOfFirst { it.id == messageId })
            }
        }
    }

    internal fun setFoundMessageIdInFocus(messageId: String) {
        _foundMessageId.value = messageId
    }
    // endregion

    // region SELECTION
    fun selectItem(item: JniChatItem, action: SelectItemAction) {
        // Works on a copy so the StateFlow sees a new map.
        val selected = HashMap(_selectedItems.value)
        when (action) {
            SelectItemAction.ADD -> selected[item.id] = item
            SelectItemAction.REMOVE -> selected.remove(item.id)
            // ANY toggles: it removes the item if present, otherwise adds it.
            SelectItemAction.ANY -> if (selected.remove(item.id) == null) selected[item.id] = item
        }
        _selectedItems.value = selected
        // An empty selection returns to Base or ReadOnly; any selection switches to Selected.
        _viewState.value = if (selected.isEmpty()) baseViewState() else ViewState.Selected
    }

    fun itemClick(item: JniChatItem) = selectItem(item, SelectItemAction.ANY)

    fun clearSelectedItems() {
        _selectedItems.value = HashMap()
        // Only the Selected state is left; any other state stays as it is.
        if (isSelectedState) _viewState.value = baseViewState()
    }
    // endregion

    // region ACTIONS
    fun onSearchTextChanged(text: String) {
        messageSearch?.clearAndStop()
        messageSearch = null
        // A query shorter than the minimum clears the results without searching.
        if (text.length < ChatMessageSearch.MIN_SEARCH_QUERY_LEN) {
            _searchResult.value = ChatTxtSearchResult.empty
            return
        }
        // Longer queries are cut to the maximum length; each result replaces `_searchResult`.
        messageSearch = ChatMessageSearch(chatId.value, text.take(ChatMessageSearch.MAX_SEARCH_QUERY_LEN), callback = {
            _searchResult.value = it
        }).also { it.startSearch() }
    }

    fun onBotButtonClick(item: JniChatItem, button: JniChatButton) {
        // Runs the two-argument overload inside a viewModelScope coroutine.
        viewModelScope.launch { onBotButtonClick(button, item) }
    }

    fun makeCall() {
        // Calls are only offered for P2P chats.
        if (isP2P) ContactActions.makeCallConfirm(context, p2PChatParticipantId, false, false)
    }

    fun openLink(link: String) {
        val uri = Uri.parse(if (link.contains("://")) link else "https://$link")
        // The new-task flag is needed to start an activity from the Application context.
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no activity can open it, the snackbar shows the link itself.
        runCatching { context.startActivity(intent) }.onFailure { _showSnackBar.tryEmit(link) }
    }

    fun copyText(text: String) {
        CompClipboardManager.getInstance().setText(context, text, text)
        _showSnackBar.tryEmit(context.getString(R.string.copied))
    }

    /** The toolbar's "more" menu, as string resource ids. */
    fun popupOptions(): List<Int> = buildList {
        add(R.string.menu_search_title)
        // The label follows the current mute state, so onPopupOption receives the matching
        // command.
        add(if (isMuted.value) R.string.unmute_notifications else R.string.mute_notifications)
        // Inviting participants is offered only in a P2P chat.
        if (isP2P) add(R.string.invite_participants)
        add(R.string.delete_chat)
    }

    fun onPopupOption(option: Int) {
        val id = chatId.value
        when (option) {
            R.string.menu_search_title -> setViewState(ViewState.Search)
            // Muting from this menu is always Forever.
            R.string.mute_notifications -> ChatManagerHelper.muteChat(id, MuteOption.Forever)
            R.string.unmute_notifications -> ChatManagerHelper.unmuteChat(id)
            // Sends the current participants to the screen that creates a conference.
            R.string.invite_participants -> _openCreateConferenceWithParticipants.tryEmit(participants.value)
            R.string.delete_chat -> ChatManagerHelper.deleteChat(id, false)
        }
    }
    // endregion

    override fun onCleared() {
        // Stops the search and the fetcher before unregistering, so neither keeps writing into a
        // cleared model.
        messageSearch?.clearAndStop()
        chatItemsFetcher?.release()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    // region EVENTS
    private fun isThisChat(id: String?) = id != null && id == chatId.value
    /**
     * True only in a P2P chat whose peer is among the event's contacts.
     */
    private fun isPeer(contacts: List<com.vc.data.contacts.ContactInfo>?) =
        isP2P && contacts?.any { it.GetId() == p2PChatParticipantId } == true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatDeleted) {
        if (!isThisChat(event.chatId)) return
        _isChatDeleted.value = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatTitleChanged) {
        if (isThisChat(event.chatId)) _title.value = chatTitle()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatAvatarChanged) {
        if (isThisChat(event.chatId)) updateHeader()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantsUpdated) {
        // Group participant lists only; a P2P chat keeps its single peer.
        if (isThisChat(event.chatId) && !isP2P) updateParticipantsList(ChatManagerHelper.getParticipants(event.chatId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantRoleChanged) {
        if (!isThisChat(event.chatId)) return
        // Writability is recomputed only in Base or ReadOnly; e.g. a Selected or Search state
        // stays as it is.
        _viewState.value = if (_viewState.value == ViewState.ReadOnly || _viewState.value == ViewState.Base) baseViewState() else _viewState.value
        // Buffered, so tryEmit keeps the signal even when sent from this plain handler.
        _onRoleChanged.tryEmit(Unit)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventChatMuteUpdated) {
        if (isThisChat(event.chatId)) _isMuted.value = ChatManagerHelper.isMuteChatNotification(event.chatId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnUnreadCountUpdated) {
        if (!isThisChat(event.chatId)) return
        _unreadCount.value = event.unreadCount
        // Same rule as updateFirstVisiblePosition, with the event's count.
        _isFabVisible.value = (firstVisiblePosition > 0 || event.unreadCount > 0) to event.unreadCount
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatUserActivity) {
        if (!isThisChat(event.chatId)) return
        // The user's own activity is ignored; only typing counts.
        typingPeers = event.arc.filter { it.activity == JniChatTypes.ActivityType.typing && it.peerId != MyProfile.getMyId() }
            .map { it.peerId }.toSet()
        setPeersCountDescription()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSyncChatStateChange) {
        // Shows the update item while a sync of this chat runs.
        if (isThisChat(event.chatId)) _showUpdateItem.value = event.syncRunning
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventScrollToChatItem) {
        // Passed on without a chat-id check here.
        scrollToChatItemFocus(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        if (isPeer(event.Contacts)) updateHeader()
    }

    /** A new extended status of the peer shows again even if its bar was closed before. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        if (!isPeer(event.Contacts)) return
        // Gets a mutable copy of the closed set; updateHeader then re-reads the stored set.
        isClosedExtStatusUpdate(preferences.closedChatExtendedStatuses.toMutableSet())
        updateHeader()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventBanListUpdated) {
        // Refreshes for any ban list change, since the event carries no chat or peer to filter on.
        updateHeader()
    }
    // endregion
}
