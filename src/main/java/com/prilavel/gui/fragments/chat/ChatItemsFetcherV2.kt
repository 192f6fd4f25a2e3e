/*
 * Keeps a sliding window of one chat's messages in step with the native chat store. Each load
 * reads a counted run of items from GetItemsAround, converts them with ChatItemFactory, and
 * publishes both the raw list and the display list to the shared flows. When the local store
 * returns fewer items than asked, or reports unsynced ones, a history segment is requested from
 * the server. The window is reread once the chat-update listener fires, or the request waits until
 * the connection state reaches normal. One mutex serializes every reread, and a rebuild asked for
 * while it is held is only flagged in delayUpdating, then run after the holder finishes.
 */
package com.prilavel.gui.fragments.chat

import com.prilavel.gui.fragments.chat.ChatItemsFetcher.Companion.log
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.model.chat.listitems.ChatItemFactory
import com.prilavel.storages.PinnedMessageStorage
import com.vc.app.App
import com.vc.app.OnAppForegroundListener
import com.vc.data.chat.ChatData
import com.vc.events.EventPersonalContextFetched
import com.vc.events.chat.EventOnChatUpdated
import com.vc.events.chat.EventShowPinnedItems
import com.vc.gui.logic.ChatTxtSearchResult
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniGetItemsAroundResult
import com.vc.model.ChatsStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max

/**
 * chatItems and jniItems are passed in by the caller and overwritten here. When viewModelScope is
 * null, every launch is skipped and nothing loads.
 */
class ChatItemsFetcherV2(
    val chatId: String,
    val isP2P: Boolean,
    private var unreadCount: StateFlow<Int>,
    private val viewModelScope: CoroutineScope?,
    private val chatItems: MutableStateFlow<List<ChatItem>>,
    private val jniItems: MutableList<JniChatItem>
) : ItemsFetcher, OnAppForegroundListener {

    /**
     * Minimum window size in calcUpdateCount and the step each later getMore adds; half of it is
     * the first-load floor.
     */
    private val LOAD_STEP_COUNT = 100

    /**
     * Id of the chat's last message when the window was last sized; a mismatch in calcUpdateCount
     * adds one slot for the new message.
     */
    private var lastItemIdInChat = ""
    /**
     * Held by every read-convert-publish pass so passes never interleave on jniItems, chatItems
     * and jniItemsCount; update and reduce test isLocked instead of waiting.
     */
    private val mutex = Mutex()
    private val tag = "ChatItemsFetcher $chatId"
    private var filterUserId = ""
    /**
     * Blocks forward fetches once set, while endOfChatReached blocks backward ones; both are set
     * from the native result after a server fetch and cleared by fetch with resetValues.
     */
    var startOfChatReached = false
        private set
    var endOfChatReached = false
        private set

    /**
     * Only one connection listener is kept; scheduleGetMore clears the old one before making a new
     * one.
     */
    private var fsmStateListener: FSMStateListener? = null
    /**
     * True from the server request until its chat-update listener runs; while set, update returns
     * without rebuilding. EventPersonalContextFetched clears it, after which the pending listener
     * does nothing.
     */
    private var waitingChatUpdate = false

    private var getMoreJob: Job? = null
    private var updateJob: Job? = null
    /**
     * Set when update arrives while the mutex is held; fetch, updating and the post-fetch listener
     * check it after their job ends and run one more rebuild.
     */
    private var delayUpdating = false

    private val pinnedItemDataList =
        PinnedMessageStorage.observePinnedMessages(chatId)

    /**
     * Passed to ChatItemFactory on each conversion.
     */
    private var chatTextSearchResult: ChatTxtSearchResult? = null

    /**
     * Number of raw items in the current window; zero makes getMoreAsync take the first-load path
     * and makes update start a full fetch. In pinned mode updateAsync keeps it unchanged.
     */
    private var jniItemsCount = 0
    private var filterByPinned = false

    /**
     * Guarded because EventBus rejects registering the same subscriber twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        viewModelScope?.coroutineContext?.get(Job)?.invokeOnCompletion {
            EventBus.getDefault().unregister(this)
        }

        // Each pinned-list emission rebuilds at once, skipping the 200 ms wait in updateAsync.
        viewModelScope?.launch {
            pinnedItemDataList.collect {
                updating(immediately = true)
            }
        }
    }

    /**
     * Returns nothing; fetchAndWaitUpdate waits on the chat-update listener for the outcome.
     */
    private fun callFetchItems(msgId: String, count: Int) {
        log("call fetch  messages for count ${count} , msgIdt = $msgId")
        JniChatManager.GetInstance().FetchHistorySegment(chatId, msgId, count)
    }

    /**
     * countForRequest is the window size reread after the server answers, countForFetch the number
     * of items asked from the server at msgId; they differ when only the missing part is fetched.
     */
    private fun fetchAndWaitUpdate(
        chatData: ChatData,
        countForRequest: Int,
        msgId: String,
        countForFetch: Int
    ) {
        log("fetch And Wait Update, msgId =  $msgId, countForFetch - $countForFetch, countForRequest - $countForRequest")
        OnChatUpdateListener(chatData, object :
            OnChatUpdateListener.OnUpdateCompleteListener {
            override fun onUpdateEventReceived() {
                // Stops a second reread and any reread after EventPersonalContextFetched has ended
                // the wait.
                if (waitingChatUpdate) {
                    waitingChatUpdate = false
                    viewModelScope?.launch {
                        // Rereads with the full countForRequest so the window grows by what the
                        // server delivered, and sets the start and end flags from that result.
                        updateJob = updateAsyncAfterFetchItem(chatData, countForRequest)
                        updateJob?.join()
                        if (delayUpdating) updating(false) // a rebuild refused while this held the mutex
                    }
                }
            }
        })
        // Set before the request goes out; set afterwards, an update arriving in between would
        // fail the listener's check and be ignored.
        waitingChatUpdate = true
        callFetchItems(msgId, countForFetch)
    }

    /**
     * Flattens pinned entries into raw items: a group adds all its non-null items, a single entry
     * its one item, or nothing when that item is null. The current list is copied first.
     */
    private fun getPinnedJniChatItems() =
        ArrayList<JniChatItem>().apply {
            pinnedItemDataList.value.toList().forEach {
                if (it.isGroup) {
                    addAll(it.jniChatItems.filterNotNull())
                } else {
                    val jniChatItem = (it.jniChatItem ?: return@forEach)
                    add(jniChatItem)
                }
            }
        }.toList()

    /**
     * On connect it clears startOfChatReached, waits one second, then fetches calcUpdateCount
     * items from an empty msgId, as fetchCurrent does.
     */
    private fun scheduleGetMore() {
        log("schedule fetch call, msgId")
        fsmStateListener?.clear()
        fsmStateListener = null
        fsmStateListener = FSMStateListener(object :
            FSMStateListener.OnConnectStateListener {
            override fun onConnected() {
                log("connected, state =  ${com.vc.jnilib.FSM.GetRealState()}")
                startOfChatReached = false
                viewModelScope?.launch {
                    delay(1000)
                    log("Get more from connected state!")
                    val chatData = ChatManagerHelper.getChatData(chatId)
                    if (chatData != null) {
                        val count = calcUpdateCount(chatData)
                        fetchAndWaitUpdate(chatData, count, "", count)
                    }
                }
            }
        })
    }

    /**
     * Every caller holds the mutex; the count stored here is what calcUpdateCount and getMoreAsync
     * grow from.
     */
    private fun setupItems(chatItemsNew: List<ChatItem>, jniItemsCountNew: Int) {
        log("setupItems chatItemsNew = ${chatItemsNew.size} , jniItemsCountNew = $jniItemsCountNew")
        chatItems.value = chatItemsNew
        jniItemsCount = jniItemsCountNew
    }

    private fun updateJniItems(jniItemsNew: List<JniChatItem>) {
        jniItems.clear()
        jniItems.addAll(jniItemsNew)
    }

    /**
     * At least 100; otherwise the current count, plus one when the chat's last message differs
     * from the one last seen. Example: 150 loaded and a new message gives 151; 40 loaded gives
     * 100.
     */
    fun calcUpdateCount(chatData: ChatData) =
        max(LOAD_STEP_COUNT, if (lastItemIdInChat != chatData.lastMessage.id) jniItemsCount + 1 else jniItemsCount)

    /**
     * Replaces the shared jniItems with the given items before building the display list with the
     * current search result.
     */
    fun convertJniItemsArrToChatItemsList(
        chatData: ChatData,
        jniItems: List<JniChatItem>
    ): List<ChatItem> {
        log("convert jni items start")
        updateJniItems(jniItems)
        val startTime = System.currentTimeMillis()
        val chatItemNew = ChatItemFactory.create(chatData, jniItems, chatTextSearchResult)
        log(
            "convert jni items end, time to work = " +
                    (System.currentTimeMillis() - startTime) +
                    "ms jniItems count = ${jniItems.size}, chatItems counr ${chatItemNew.size}"
        )
        return chatItemNew
    }

    /**
     * Loads the next step of history unless a step is running or that direction is exhausted. In
     * the background it only registers for onForeground, which calls this again with resetValues.
     */
    override fun fetch(forward: Boolean, resetValues: Boolean) {
        if (!App.isAppForeground()) {
            log("is foreground. Can't running, return!")
            App.instance().setOnAppForegroundListener(this)
            return
        }
        viewModelScope?.launch {
            if (resetValues) {
                startOfChatReached = false
                endOfChatReached = false
                log("reset values, startOfChatReached = $startOfChatReached, endOfChatReached = $endOfChatReached")
            }
            // forward is refused once startOfChatReached is set, backward once endOfChatReached is
            // set.
            if (forward && startOfChatReached || !forward && endOfChatReached) {
                log("is forward = $forward, startOfChatReached = $startOfChatReached, endOfChatReached = $endOfChatReached. Can't running, return!")
                return@launch
            }
            val getMoreIsRunning = getMoreJob?.isActive ?: false
            if (getMoreIsRunning) {
                log("Get more items that are currently running, return!")
                return@launch
            }
            // Missing chat data retries every second with resetValues true, so the start and end
            // flags are cleared on the retry.
            val chatData = ChatManagerHelper.getChatData(chatId)
            if (chatData == null) {
                log("can't get chat data, delay...")
                delay(1000)
                fetch(forward, true)
                return@launch
            } else {
                // Joining lets a rebuild deferred while getMoreAsync held the mutex run right
                // after it.
                getMoreJob = getMoreAsync(chatData = chatData)
                getMoreJob?.join()
                if (delayUpdating) {
                    updating(false)
                }
            }
        }
    }

    /**
     * Asks the server for the current window size from an empty msgId, then rereads when the
     * update arrives.
     */
    override fun fetchCurrent() {
        log("fetch current")
        viewModelScope?.launch {
            ChatManagerHelper.getChatData(chatId)?.let {
                log("Fetch current, chat data not null")
                val count = calcUpdateCount(it)
                fetchAndWaitUpdate(it, count, "", count)
            } ?: log("Fetch current, chat data null, RETURN")
        }
    }

    /**
     * Reads count plus 100 items from the local store only, with no server fetch, e.g. 30 gives
     * 130. The callback gets false when chat data is missing and true after the window is
     * published.
     */
    override fun fetchRequiredCount(count: Int, resultCallBack: (Boolean) -> Unit) {
        log("fetchRequiredCount count $count, will load ${count + LOAD_STEP_COUNT}")
        val countToLoad = count + LOAD_STEP_COUNT
        viewModelScope?.launch(Dispatchers.IO) {
            val chatData = ChatManagerHelper.getChatData(chatId)
            if (chatData == null) {
                log("Fetch, chat data not null")
                resultCallBack(false)
                return@launch
            }
            mutex.lock()
            try {
                val getItemsAroundResult =
                    getJniGetItemsAroundResult(chatId, "", countToLoad, 0)
                if (getItemsAroundResult != null) {
                    val items = getItemsAroundResult.items
                    setupItems(
                        chatItemsNew = convertJniItemsArrToChatItemsList(
                            chatData,
                            items.toMutableList()
                        ),
                        jniItemsCountNew = getItemsAroundResult.items.size
                    )
                    resultCallBack(true)
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    override fun filterByParticipant(filterUserId: String) {
        this.filterUserId = filterUserId
        update(Any())
    }

    /**
     * Every caller passes an empty msgFrom and zero after, reading a window of countBefore items.
     */
    fun getJniGetItemsAroundResult(
        chatId: String,
        msgFrom: String,
        countBefore: Int,
        countAfter: Int
    ): JniGetItemsAroundResult? {
        log("call JniGetItemsAroundResult chatID = $chatId, msgFrom = $msgFrom, count before =  $countBefore, count after =  $countAfter")
        val result =
            JniChatManager.GetInstance().GetItemsAround(chatId, msgFrom, countBefore, countAfter)
        if (result == null) {
            log("JniGetItemsAroundResult result = NULL")
            return result
        }
        log("JniGetItemsAroundResult result, items count = ${result.items.size}, star reached = ${result.startOfChatReached}, end reached =  ${result.endOfChatReachecd}, unsync count =  ${result.amountOfUnsyncedMessages}")
        return result
    }

    /**
     * Grows the window by one step and decides whether the server must be asked for more; returns
     * null without a scope.
     */
    fun getMoreAsync(chatData: ChatData): Job? {
        return viewModelScope?.launch(Dispatchers.IO) {
            mutex.lock()
            try {
                // Read before setupItems below overwrites jniItemsCount.
                val isFirstLoad = jniItemsCount == 0

                val countForRequest: Int

                // First load asks for the saved count plus unread, at least 50: saved 30 with 5
                // unread gives 50, saved 80 with 5 unread gives 85.
                if (isFirstLoad) {
                    lastItemIdInChat = chatData.lastMessage.id

                    val lastChatState = ChatsStateHolder.getSavedState(chatId)
                    countForRequest = if (lastChatState != null) {
                        max(lastChatState.count + unreadCount.value, LOAD_STEP_COUNT / 2)
                    } else {
                        max(unreadCount.value, LOAD_STEP_COUNT / 2)
                    }
                } else {
                    // Later loads ask for one step more than held, e.g. 120 held gives 220.
                    countForRequest = (jniItemsCount + LOAD_STEP_COUNT)
                }

                val getItemsAroundResult =
                    getJniGetItemsAroundResult(chatId, "", countForRequest, 0)
                if (getItemsAroundResult != null) {
                    val items = getItemsAroundResult.items
                    val chatItemNew =
                        convertJniItemsArrToChatItemsList(chatData, items.toMutableList())
                    // The server is needed when the store returned fewer items than asked or
                    // reports unsynced ones.
                    val needFetch = countForRequest > items.size
                            || getItemsAroundResult.amountOfUnsyncedMessages > 0

                    // The local part is shown before any server answer; it also makes
                    // jniItemsCount equal items.size for the branches below.
                    setupItems(
                        chatItemsNew = chatItemNew,
                        jniItemsCountNew = getItemsAroundResult.items.size
                    )

                    // A first load always goes to the server too, for the whole countForRequest
                    // from an empty msgId.
                    if (isFirstLoad || needFetch) {
                        var msgId = ""
                        val countForFetch: Int
                        if (isFirstLoad) {
                            countForFetch = countForRequest
                            log("fetch for first load , msgId =  $msgId, countForFetch - $countForFetch")
                        } else if (countForRequest > items.size) {
                            if (items.isNotEmpty()) {
                                if (items.size != getItemsAroundResult.amountOfUnsyncedMessages) {
                                    msgId = items[0].id
                                }
                            }
                            countForFetch = countForRequest - jniItemsCount
                            log("fetchItems , msgId =  $msgId, countForFetch - $countForFetch")
                        } else {
                            // Enough items but some unsynced: fetch that many, anchored on the
                            // item at index amount minus one unless all are unsynced, e.g. 3
                            // unsynced anchors on items[2].
                            if (getItemsAroundResult.amountOfUnsyncedMessages != items.size) {
                                msgId =
                                    items[getItemsAroundResult.amountOfUnsyncedMessages - 1].id
                            }
                            countForFetch = getItemsAroundResult.amountOfUnsyncedMessages
                            log("fetchUnsync , msgId =  $msgId, countForFetch - $countForFetch")
                        }
                        // Below the normal state the request is deferred to scheduleGetMore
                        // instead of sent.
                        if (com.vc.jnilib.FSM.GetRealState() < com.vc.jnilib.FSM.State.normal) {
                            log("IS NOT CONNECTED!")
                            scheduleGetMore()
                        } else {
                            log("call fetchAndWaitUpdate")
                            fetchAndWaitUpdate(
                                chatData,
                                countForRequest,
                                msgId,
                                countForFetch
                            )
                        }
                    }
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Sticky, so a state posted before registration is still delivered. Acts only when the mode
     * changes: empties the lists, then loads pinned items or, with restoreState, reloads history
     * from scratch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventShowPinnedItems) {
        log("EventShowPinnedItems")
        if (filterByPinned != event.show) {
            filterByPinned = event.show
            // Cleared under the mutex in a coroutine, so it happens after this handler returns,
            // while chatItems is emptied at once.
            viewModelScope?.launch {
                mutex.withLock { jniItems.clear() }
            }
            // Cleared so the next calcUpdateCount adds one slot.
            lastItemIdInChat = ""
            chatItems.value = arrayListOf()
            if (filterByPinned) {
                update(null)
            } else {
                if (event.restoreState) {
                    fetch(forward = true, resetValues = true)
                }
            }
        }
    }

    override fun onForeground() {
        log("App is onForeground, call fetch reset values")
        fetch(forward = true, resetValues = true)
    }

    /**
     * Shrinks the window to countForReduce items only when more than 200 are held and no pass is
     * running; a request made while the mutex is held is dropped, not deferred.
     */
    override fun reduce(forward: Boolean, countForReduce: Int) {
        if (!mutex.isLocked && jniItemsCount > 200) {
            viewModelScope?.launch(Dispatchers.IO) {
                mutex.lock()
                try {
                    val getItemsAroundResult =
                        getJniGetItemsAroundResult(chatId, "", countForReduce, 0)
                    if (getItemsAroundResult != null) {
                        val chatData = ChatManagerHelper.getChatData(chatId)
                        if (chatData != null) {
                            val chatItemsNew = convertJniItemsArrToChatItemsList(
                                chatData,
                                getItemsAroundResult.items.toMutableList()
                            )
                            setupItems(
                                chatItemsNew = chatItemsNew,
                                jniItemsCountNew = getItemsAroundResult.items.size
                            )
                        }
                    }
                } finally {
                    mutex.unlock()
                }
            }
        }
    }

    /**
     * A pending server fetch wins first, then an empty window outside pinned mode becomes a full
     * fetch, then a held mutex defers the rebuild.
     */
    override fun update(something: Any?) {
        log("fetcher update")
        if (something is EventPersonalContextFetched) {
            log("from event EventPersonalContextFetched, set waitingChatUpdate false")
            waitingChatUpdate = false
        }
        if (waitingChatUpdate) {
            log("wait for fetch result!")
            return
        }
        // Outside pinned mode, with nothing loaded yet a full fetch replaces the rebuild.
        if (jniItemsCount == 0 && !filterByPinned) {
            log("jniItemsCount = 0, call fetch")
            fetch(forward = true, resetValues = true)
            return
        }
        // While a load holds the mutex the rebuild is only marked. fetch or updating runs it after
        // the lock holder ends. A chat update handled here is consumed (a repost came back to this
        // handler without end), so a later subscriber gets no old one replayed.
        if (mutex.isLocked) {
            log("Mutex is LOCKED, set needUpdating")
            delayUpdating = true
            return
        } else if (something is EventOnChatUpdated) {
            EventBus.getDefault().removeStickyEvent(something)
        }

        // A rebuild still in its 200 ms wait or waiting for the lock is cancelled before it reads,
        // so a burst of updates yields one reread.
        viewModelScope?.launch {
            if (updateJob?.isActive == true) {
                log("cancel previous")
                updateJob?.cancel()
                log("cancel previous finish")
            }
            updating(false)
        }
    }

    /**
     * Waits 200 ms unless immediately, then rereads under the mutex. Pinned mode takes items from
     * pinned storage; otherwise it reads calcUpdateCount items, and a null native result gives an
     * empty list.
     */
    fun updateAsync(chatData: ChatData, immediately: Boolean): Job? {
        return viewModelScope?.launch(Dispatchers.IO) {
            log("updateAsync...")
            if (!immediately) {
                log("delay")
                delay(200)
            }
            mutex.lock()
            try {
                log("restore")
                // Cleared at lock time, so a request arriving during this pass sets it again and
                // triggers one more pass in updating.
                delayUpdating = false

                val getItemsAroundResult: List<JniChatItem>
                var chatItemsCount = jniItemsCount

                if (filterByPinned) {
                    getItemsAroundResult = getPinnedJniChatItems()
                } else {
                    val countForRequest = calcUpdateCount(chatData)
                    lastItemIdInChat = chatData.lastMessage.id
                    val result = getJniGetItemsAroundResult(chatId, "", countForRequest, 0)
                    getItemsAroundResult = result?.items?.toList().orEmpty()
                    chatItemsCount = getItemsAroundResult.size
                    if (result?.startOfChatReached == false) startOfChatReached = false // new messages pushed the start out
                }

                val newChatItems = convertJniItemsArrToChatItemsList(
                    chatData,
                    getItemsAroundResult.orEmpty().toMutableList()
                )
                setupItems(
                    chatItemsNew = newChatItems,
                    jniItemsCountNew = chatItemsCount
                )
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * For P2P chats the start counts as reached when fewer items came back than asked, e.g. 220
     * asked and 180 returned; other chats use the native flag. The end flag always comes from the
     * native result.
     */
    fun updateAsyncAfterFetchItem(chatData: ChatData?, countForRequest: Int): Job? =
        viewModelScope?.launch(Dispatchers.IO) {
            log("updateAsyncAfterFetchItem = ${chatData?.chatId} , countForRequest = $countForRequest")
            mutex.lock()
            try {
                val getItemsAroundResult =
                    getJniGetItemsAroundResult(chatId, "", countForRequest, 0)
                if (getItemsAroundResult != null) {
                    startOfChatReached = if (isP2P) {
                        countForRequest > getItemsAroundResult.items.size
                    } else {
                        getItemsAroundResult.startOfChatReached
                    }
                    if (isP2P) {
                        log("startOfChatReached = $startOfChatReached = $countForRequest > ${getItemsAroundResult.items.size}")
                    }
                    endOfChatReached = getItemsAroundResult.endOfChatReachecd
                    val chatItemNew =
                        convertJniItemsArrToChatItemsList(chatData!!, getItemsAroundResult.items.toMutableList())
                    setupItems(
                        chatItemsNew = chatItemNew,
                        jniItemsCountNew = getItemsAroundResult.items.size
                    )
                }
            } finally {
                mutex.unlock()
            }
        }

    /**
     * The next conversion, started through update, uses the new result.
     */
    override fun updateSearchResult(chatTextSearchResult: ChatTxtSearchResult?) {
        this.chatTextSearchResult = chatTextSearchResult
        update(null)
    }

    /**
     * Suspends until a rebuild finishes, retrying every second while chat data is missing. After
     * the first pass it runs one more if a request was deferred meanwhile; a deferral during that
     * second pass stays flagged for the next caller.
     */
    suspend fun updating(immediately: Boolean) {
        log("updating immediately $immediately")
        val chatData = ChatManagerHelper.getChatData(chatId)
        if (chatData == null) {
            log("can't get chat data, delay...")
            delay(1000)
            updating(immediately)
            return
        } else {
            updateJob = updateAsync(chatData, immediately = immediately)
            updateJob?.join()

            if (delayUpdating) {
                log("IS DELAY UPDATING")
                updateJob = updateAsync(chatData, immediately = immediately)
                updateJob?.join()
            }
        }
    }
}
