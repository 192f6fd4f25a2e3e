/*
 * Loads up to 1000 of the chat's latest raw items on a background dispatcher, turns them into list
 * rows with ChatItemFactory and publishes them into the shared chatItems flow. fetchCurrent,
 * update and updateSearchResult all refetch by going through update into fetch, while reduce trims
 * an oversized list. Every write to chatItems happens inside the one mutex, so a fetch and a trim
 * never interleave their reads and writes of the list.
 */
package com.prilavel.gui.fragments.chat

import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.model.chat.listitems.ChatItemFactory
import com.vc.events.chat.EventOnChatUpdated
import com.vc.gui.logic.ChatTxtSearchResult
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class ChatItemsFetcherV1(
    private val chatId: String,
    private val isP2P: Boolean,
    private var unreadCount: StateFlow<Int>,
    private val viewModelScope: CoroutineScope,
    private val chatItems: MutableStateFlow<List<ChatItem>>,
    private var chatTextSearchResult: ChatTxtSearchResult? = null
) : ItemsFetcher {
    /**
     * Held around each background job and its write to chatItems, so overlapping launches run one
     * after another instead of racing.
     */
    private val mutex = Mutex()

    override fun fetch(includeUnreadCount: Boolean, forceScrollToEnd: Boolean) {
        val logId = "ChatItemsFetcher"

        viewModelScope.launch {
            mutex.withLock {
                val items = withContext(Dispatchers.Default) {
                    val timeStart = System.currentTimeMillis()
                    AppLogger.i(logId, "start UPDATE fetch")
                    // Without chat data no rows can be built, so the list is replaced with an
                    // empty one rather than left as it was.
                    val chatData = ChatManagerHelper.getChatData(chatId)
                        ?: run {
                            AppLogger.w(logId, "can't get chat data, return empty!")
                            return@withContext ArrayList<ChatItem>()
                        }

                    val MESSAGES_LIST_MAX_SIZE = 1000
                    val raws = ChatManagerHelper.getLastItemsN(!ChatManagerHelper.isP2PChat(chatId), chatId, MESSAGES_LIST_MAX_SIZE)
                    // The current search result, which may be null, is passed in so the built rows
                    // follow the latest value set through updateSearchResult.
                    val list = ChatItemFactory.create(chatData, raws, chatTextSearchResult)
                    AppLogger.d(
                        logId,
                        "end UPDATE fetch time to work = ${System.currentTimeMillis() - timeStart}ms items count = ${list.size}"
                    )
                    list
                }
                chatItems.value = items
            }

        }
    }

    override fun fetchCurrent() {
        update(null)
    }

    override fun fetchRequiredCount(count: Int, callback: (Boolean) -> Unit) {
        // not supported by this fetcher
    }

    override fun filterByParticipant(participant: String) {
        // not supported by this fetcher
    }

    override fun reduce(force: Boolean, leaveCount: Int) {
        val MESSAGES_LIST_MAX_SIZE = 1000
        // Lists below the cap are left alone: 999 items return here, while 1200 go on to be
        // trimmed.
        if (chatItems.value.size < MESSAGES_LIST_MAX_SIZE) {
            return
        }
        viewModelScope.launch {
            mutex.withLock {
                val items = withContext(Dispatchers.Default) {
                    val oldSize = chatItems.value.size
                    // Keeps the first 1000 entries of a copy, so with 1200 items the last 200 are
                    // dropped; the size is read again under the lock, not taken from the check
                    // above.
                    val list = chatItems.value.toMutableList().let { it.subList(0, minOf(MESSAGES_LIST_MAX_SIZE, it.size)) }
                    AppLogger.i(
                        "ChatItemsFetcher",
                        "reduce messages list, size ${oldSize} to ${list.size}"
                    )
                    list
                }
                chatItems.value = items
            }

        }
    }

    override fun update(o: Any?) {
        // An EventOnChatUpdated handled here is consumed, so a later subscriber gets no old one
        // replayed. Null or any other object just triggers a refetch.
        if (o != null && o is EventOnChatUpdated) {
            EventBus.getDefault().removeStickyEvent(o)
        }
        fetch(true, false)
    }

    /**
     * The new search result is stored before the refetch so that the fetch launched by update
     * reads it.
     */
    override fun updateSearchResult(chatTextSearchResult: ChatTxtSearchResult?) {
        this.chatTextSearchResult = chatTextSearchResult
        update(null)
    }
}
