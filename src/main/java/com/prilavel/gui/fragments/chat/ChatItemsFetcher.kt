/*
 * Picks one of two ItemsFetcher implementations from the chat manager's state and forwards fetch,
 * reduce, filter, search and update calls to it, so callers never see which one is active. Results
 * flow into the shared chatItems state flow passed in by the owner. The constructor registers the
 * object with the default EventBus. Chat events for this chatId, plus permission and personal
 * context events, are turned into update or fetch calls on the delegate. release must be called to
 * unregister it.
 */
package com.prilavel.gui.fragments.chat

import com.prilavel.gui.model.chat.listitems.ChatItem
import com.vc.events.EventPersonalContextFetched
import com.vc.events.chat.EventOnChatReadMarkerUpdated
import com.vc.events.chat.EventOnChatUpdated
import com.vc.events.chat.EventOnMessageDelivered
import com.vc.events.chat.EventOnPermissionsCfgFetched
import com.vc.gui.logic.ChatTxtSearchResult
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

const val TAG = "ChatItemsFetcher"

class ChatItemsFetcher(
    private val chatId: String,
    reverse: Boolean,
    requiredCount: StateFlow<Int>,
    private val viewModelScope: CoroutineScope,
    private val chatItems: MutableStateFlow<List<ChatItem>>
) {
    /**
     * Only the V2 fetcher receives this list, and this class never writes it, so with V1
     * getJniItems returns an empty list.
     */
    private val _jniItems: MutableList<JniChatItem> = ArrayList()
    private var itemsFetcher: ItemsFetcher? = null
    /**
     * Set once by the first search result emission and never cleared.
     */
    private var isInit = false

    init {
        // A chat state of exactly 2 selects V2. Any other value selects V1.
        itemsFetcher = if (JniChatManager.getChatState() == 2) {
            ChatItemsFetcherV2(
                chatId,
                reverse,
                requiredCount,
                viewModelScope,
                chatItems,
                _jniItems
            )
        } else {
            ChatItemsFetcherV1(
                chatId,
                reverse,
                requiredCount,
                viewModelScope,
                chatItems
            )
        }
        // The delegate is assigned first because registering delivers any pending sticky events at
        // once, and their handlers call into itemsFetcher. The check avoids EventBus rejecting a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun fetchCurrent() {
        log("FETCH CURRENT")
        itemsFetcher?.fetchCurrent()
    }

    fun fetchRequireCount(requiredCount: Int, ur: (Boolean) -> Unit) {
        itemsFetcher?.fetchRequiredCount(requiredCount, ur)
    }

    fun filterByParticipant(participant: String) {
        itemsFetcher?.filterByParticipant(participant)
    }

    /**
     * Returns a snapshot copy, so callers cannot mutate the list the V2 fetcher fills.
     */
    fun getJniItems(): List<JniChatItem> {
        return _jniItems.toList()
    }

    fun getMore(reset: Boolean, isReverse: Boolean) {
        log("REQUEST GET MORE")
        itemsFetcher?.fetch(reset, isReverse)
    }

    /**
     * A StateFlow emits its current value as soon as collection starts. The collection lasts as
     * long as viewModelScope.
     */
    fun observeSearchResult(searchResult: StateFlow<ChatTxtSearchResult?>) {
        viewModelScope.launch {
            searchResult.collect {
                // The first emission is skipped; only later changes are forwarded
                if (isInit) {
                    itemsFetcher?.updateSearchResult(searchResult.value)
                } else isInit = true
            }
        }
    }

    /**
     * This sticky event is never removed here, so it is also replayed to later subscribers. Events
     * for other chats are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnChatUpdated: EventOnChatUpdated) {
        log("EventOnChatUpdated for current chat ${eventOnChatUpdated.chatId.equals(chatId)}")
        if (eventOnChatUpdated.chatId.equals(chatId)) {
            update(eventOnChatUpdated)
        }
    }

    fun reduce(isReverse: Boolean) {
        itemsFetcher?.reduce(isReverse)
    }

    /**
     * Until this runs, the default EventBus keeps a reference to this object and keeps delivering
     * events.
     */
    fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun update(o: Any?) {
        log("REQUEST UPDATE")
        itemsFetcher?.update(o)
    }

    fun reduce(isReverse: Boolean, value: Int) {
        itemsFetcher?.reduce(isReverse, value)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnMessageDelivered: EventOnMessageDelivered) {
        if (eventOnMessageDelivered.chatId.equals(chatId)) {
            log("REventOnMessageDelivered")
            update(eventOnMessageDelivered)
        }
        // The sticky event is cleared even when it belongs to another chat, so it is not replayed
        // to later registrations.
        EventBus.getDefault().removeStickyEvent(eventOnMessageDelivered)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnChatReadMarkerUpdated: EventOnChatReadMarkerUpdated) {
        if (eventOnChatReadMarkerUpdated.chatId.equals(chatId)) {
            log("EventOnChatReadMarkerUpdated")
            update(eventOnChatReadMarkerUpdated)
        }
        EventBus.getDefault().removeStickyEvent(eventOnChatReadMarkerUpdated)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnPermissionsCfgFetched: EventOnPermissionsCfgFetched) {
        log("EventOnPermissionsCfgFetched")
        // This event is not filtered by chat, so any permissions config fetch re-fetches the
        // current items.
        fetchCurrent()
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(cmd: EventPersonalContextFetched) {
        log("EventPersonalContextFetched")
        // Contexts loaded from the local database are skipped. Only other fetches trigger an
        // update.
        if (!cmd.FromLocalDB) {
            update(cmd)
        }
    }

    companion object {
        val logEnable = false

        // Logging output is disabled; messages are discarded
        fun log(log: String) {
        }
    }
}
