/*
 * Holds chats keyed by id in an ordered map and exposes them as list state for the TV chat list. A
 * collector started in init turns null into Loading and turns any map into a ChatList in map
 * order. Reloads on IO replace the whole map, and EventBus events move one chat to the front,
 * delete it or trigger a reload. The view model registers with the default EventBus in init and
 * unregisters in onCleared.
 */
package com.prilavel.tv.gui.fragments.chat.chat_lists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vc.data.chat.ChatData
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.events.EventChatDeleted
import com.vc.events.chat.EventChatStateActivated
import com.vc.events.chat.EventOnChatDraftAdded
import com.vc.events.chat.EventOnChatHistoryCleared
import com.vc.events.chat.EventOnMessageAdded
import com.vc.events.chat.EventOnMessageSend
import com.vc.events.chat.EventOnNewMessageReceived
import com.vc.jnilib.chat.ChatManagerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TvChatListBaseViewModel : ViewModel() {

    /**
     * Null means no load has finished yet; every change installs a new map instance instead of
     * mutating the current one.
     */
    private val _chatsList: MutableStateFlow<LinkedHashMap<String, ABPeerItem>?> =
        MutableStateFlow(null)

    private val _chatListState: MutableStateFlow<TvChatListsState> = MutableStateFlow(TvChatListsState.Loading)
    val chatsListState: StateFlow<TvChatListsState> = _chatListState.asStateFlow()

    private val mutex = Mutex()

    init {
        // Register throws if the object is already registered, hence the check; sticky events that
        // were already posted reach the sticky handlers during this call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        viewModelScope.launch {
            _chatsList.collect { listItem ->
                if (listItem == null) {
                    _chatListState.value = TvChatListsState.Loading
                } else {
                    _chatListState.value = TvChatListsState.ChatList(listItem.values.toList())
                }
            }
        }
        fillChatsList()
    }

    private fun deleteChat(strId: String) {
        _chatsList.update { value ->
            val chatsList = LinkedHashMap(value ?: linkedMapOf())
            chatsList.remove(strId)
            chatsList
        }
    }

    private fun fillChatsList() {
        viewModelScope.launch(Dispatchers.IO) {
            // The mutex keeps reloads and chat updates in order, so an older fetch cannot overwrite
            // a newer one. It does not guard against deleteChat running at the same time.
            mutex.withLock {
                val chatList = getChatsByJniItems(getChatsDataList())
                _chatsList.value = chatList
            }
        }
    }

    private fun getChatsByJniItems(jniItems: ArrayList<ChatData>?): LinkedHashMap<String, ABPeerItem> {
        val chatsList = LinkedHashMap<String, ABPeerItem>()
        // A null list yields an empty map, not Loading; a repeated chatId keeps its first position
        // but holds the later item.
        jniItems?.forEach { data ->
            val chatItem = ABPeerItem.CREATOR.createAbPeerItem(data)
            chatsList[data.chatId] = chatItem
        }
        return chatsList
    }

    private fun getChatsDataList(): ArrayList<ChatData>? {
        return ChatManagerHelper.getChatsDataList(1000, 0)
    }


    private fun updateChat(chatId: String) {
        // Runs on the main dispatcher, not IO, and shares the mutex with reloads.
        viewModelScope.launch {
            mutex.withLock {
                val chatData: ChatData? = ChatManagerHelper.getChatData(chatId)
                // If there is no data for the id, the map is left unchanged.
                chatData?.let {
                    val chatItem = ABPeerItem.CREATOR.createAbPeerItem(it)
                    _chatsList.update { value ->
                        val chatsList = value ?: linkedMapOf()
                        val newItems = LinkedHashMap(chatsList)
                        newItems.remove(chatId)
                        // the updated chat goes first, the rest keep their order
                        val newItemsListWithChat = linkedMapOf(chatId to chatItem)
                        // For the order A, B, C and an update to C, the result is C, A, B; an
                        // unknown id is added at the front.
                        newItemsListWithChat.putAll(newItems)
                        newItemsListWithChat
                    }
                }
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Sticky, so a message posted before this view model registered still arrives; removing it
     * stops redelivery to later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(message: EventOnNewMessageReceived) {
        updateChat(message.jniChatItem.chatId)
        EventBus.getDefault().removeStickyEvent(message)
    }

    @Subscribe
    fun onEventMainThread(event: EventChatDeleted) {
        deleteChat(event.chatId)
    }

    @Subscribe
    fun onEventMainThread(event: EventOnChatHistoryCleared) {
        deleteChat(event.chatId)
    }

    @Subscribe
    fun onEventMainThread(sendMessage: EventOnMessageSend) {
        updateChat(sendMessage.jniChatItem.chatId)
    }

    @Subscribe
    fun onEventMainThread(event: EventOnMessageAdded) {
        updateChat(event.jniChatItem.chatId)
    }

    @Subscribe
    fun onEventMainThread(event: EventChatStateActivated) {
        // Only a nonzero state triggers a full reload.
        if (event.mState != 0) {
            fillChatsList()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(data: EventOnChatDraftAdded) {
        updateChat(data.chatId)
    }


}
