package com.prilavel.gui.fragments.chat.logic

import com.vc.data.chat.SearchInfo
import com.vc.events.chat.EventMessageSearchCallBack
import com.vc.gui.logic.ChatTxtSearchResult
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Runs a paged text search over one chat: startSearch registers for search events and sends the
 * first request after a delay. Each matching event adds ids not seen before and reports the whole
 * id list to the callback. A success page that is not the last one requests the next page, and
 * stopSearch tears everything down.
 */
class ChatMessageSearch(val chatId: String,
                        val query: String,
                        val author: String = "",
                        var callback: ((ChatTxtSearchResult) -> Unit)?) {

    var job: Job? = null
    /**
     * After stopSearch the scope is null, so later launches through it do nothing.
     */
    var scope: CoroutineScope? = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var searchInfo: SearchInfo? = null
    /**
     * ids keeps the order in which results were reported, and idsHashSet mirrors it for quick
     * duplicate checks.
     */
    val ids: MutableList<String> = ArrayList()
    val idsHashSet: MutableSet<String> = LinkedHashSet()
    val mutex = Mutex()

    companion object {
        const val TAG = "ChatMessageSearch"
        const val MIN_SEARCH_QUERY_LEN = 2
        const val MAX_SEARCH_QUERY_LEN = 256
        const val MAX_PAGE_SIZE = 100
        const val INITIAL_SEARCH_DELAY_MS = 1000L
        const val PAGINATION_DELAY_MS = 300L
    }

    var serverSupportRemoteSearch = false

    /**
     * Starts true, is set false by stopSearch and is set true again by intermediate results.
     */
    var isRunning = true
        private set

    private fun clearPrev() {
        callback?.invoke(ChatTxtSearchResult.empty)
    }

    /**
     * Paging anchor taken from the previous success page; it stays empty for the first request.
     */
    var lastFoundItemId = ""

    private fun requestSearchResult() {
        // Each request rebuilds searchInfo with the current anchor and a page size of 100.
        searchInfo = SearchInfo(query, chatId, author, lastFoundItemId, null, null, MAX_PAGE_SIZE)
        JniChatManager.GetInstance().GetMessagesBySearchString(searchInfo)
    }

    fun clearAndStop() {
        // clearPrev has to run first, because stopSearch sets callback to null.
        clearPrev()
        stopSearch()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(back: EventMessageSearchCallBack) {
        // Events that arrive after stopSearch are ignored, since callback is null by then.
        val aCallback = callback ?: return
        if (chatId != back.searchInfo.ChatId) {
            AppLogger.w(TAG, "the chat id does not match")
            return
        }
        if (query != back.searchInfo.Query) {
            AppLogger.w(TAG, "the query does not match")
            return
        }
        scope?.launch {
            // Applies one event's id updates at a time.
            mutex.withLock {
                // only items not reported before are added
                val newItems = back.items.filter { item -> !idsHashSet.contains(item.id) }
                val newIds = newItems.map { it.id }
                ids.addAll(newIds)
                idsHashSet.addAll(newIds)

                when (back.searchResult) {
                    // undef ends the search without reporting.
                    JniChatTypes.SearchResult.undef -> stopSearch()
                    JniChatTypes.SearchResult.intermediate -> {
                        // Intermediate results report progress but request no further page.
                        serverSupportRemoteSearch = true
                        isRunning = true
                        aCallback.invoke(ChatTxtSearchResult(query, ids.toList()))
                    }
                    JniChatTypes.SearchResult.success -> {
                        aCallback.invoke(ChatTxtSearchResult(query, ids.toList()))
                        if (back.isLastPage) {
                            stopSearch()
                        } else {
                            // For example, if a page returns items a, b, c and is not the last
                            // page, c becomes the anchor for the next request.
                            lastFoundItemId = back.items[back.items.size - 1].id
                            requestSearchResult()
                        }
                    }
                    // Both of these outcomes stop the search without a final callback.
                    JniChatTypes.SearchResult.failed,
                    JniChatTypes.SearchResult.expired -> {
                        AppLogger.w(TAG, "Stop searching, result ${back.searchResult.name}")
                        stopSearch()
                    }
                }
            }
        }
    }

    fun startSearch() {
        if (chatId.isEmpty()) {
            AppLogger.w(TAG, "Empty chat id")
            clearAndStop()
            return
        }
        val queryLen = query.length
        // For example, "a" is one character long, so it clears results and stops instead of
        // searching.
        if (queryLen in MIN_SEARCH_QUERY_LEN..MAX_SEARCH_QUERY_LEN) {
            // EventBus throws if the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            job = scope?.launch(Dispatchers.IO) {
                // Calling stopSearch during this wait cancels job, so no request is sent.
                delay(INITIAL_SEARCH_DELAY_MS)
                requestSearchResult()
            }
        } else {
            clearAndStop()
        }
    }

    fun stopSearch(sr: (() -> Unit)? = null) {
        searchInfo = null
        job?.cancel()
        job = null
        callback = null
        scope?.cancel()
        scope = null
        isRunning = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // sr runs only after teardown is complete.
        sr?.invoke()
    }
}
