/*
 * Keeps the list of chats offered on the chat transfer picker, built from the ids passed to
 * fillChats, in step with EventBus chat events and missed-message and missed-call callbacks. The
 * chats LiveData holds a TreeSet, so order comes from how ABPeerItem compares. Whole-list changes
 * such as filling or deleting post a new set. Per-item changes edit the item in place and report
 * its index through ItemsUpdateListener. The instance registers with the EventBus on creation and
 * unregisters in onCleared.
 */
package com.prilavel.gui.fragments.chat.transfer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prilavel.domain.MissedMsgObserver
import com.vc.data.chat.ChatData
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.events.chat.EventChatMuteUpdated
import com.vc.events.chat.EventOnChatDeleted
import com.vc.events.chat.EventOnChatUpdated
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.storages.MissedCallsObserver
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.SortedSet
import java.util.TreeSet

class SelectChatViewModel(application: Application) : AndroidViewModel(application), MissedMsgObserver,
    MissedCallsObserver {

    private var itemsUpdateListener: ItemsUpdateListener? = null

    private val _chats: MutableLiveData<SortedSet<ABPeerItem>> = MutableLiveData(TreeSet())
    val chats: LiveData<SortedSet<ABPeerItem>> = _chats

    private val _shouldCloseScreen: MutableLiveData<Boolean> = MutableLiveData(false)
    val shouldCloseScreen: LiveData<Boolean> = _shouldCloseScreen

    fun fillChats(transferSet: Set<String>) {
        // The list is filled only while it is empty, so repeated calls keep the current items. Ids
        // for which getChatData returns null are dropped by filterNotNull.
        if (_chats.value.isNullOrEmpty()) {
            viewModelScope.launch {
                val list = transferSet.map {
                    ChatManagerHelper.getChatData(it)?.let { chatData ->
                        ABPeerItem.createAbPeerItem(chatData).apply {
                            beDeleted = true
                        }
                    }
                }.filterNotNull()
                // postValue is used because this runs in a coroutine. TreeSet also collapses items
                // that compare as equal into one.
                _chats.postValue(TreeSet(list))
            }
        }
    }

    init {
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this))
            eventBus.register(this)
    }

    override fun onCleared() {
        super.onCleared()
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this))
            eventBus.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(deleted: EventOnChatDeleted) {
        // A delete is started only for a chat that is in the list. The sticky event is removed
        // either way, so it is not delivered again to later subscribers.
        chats.value?.firstOrNull { it.chatData?.chatId == deleted.chatId }?.let {
            deleteChat(deleted.chatId)
        }
        EventBus.getDefault().removeStickyEvent(deleted)
    }

    override fun onMissedMsgUpdated(peerId: String, count: Int) {
        // Matches on either chatId or peerId. The index is the item's position in the set's sorted
        // iteration order.
        chats.value?.findIndexed {
            it.chatData?.chatId == peerId || it.chatData?.peerId == peerId
        }?.let { pair ->
            pair.first.setMissedMsg(count)
            itemsUpdateListener?.onItemUpdate(pair.second)
        }
    }

    override fun onMissedCallUpdated(peerId: String, count: Int) {
        chats.value?.findIndexed { it.chatData?.chatId == peerId || it.chatData?.peerId == peerId }?.let { pair ->
            pair.first.setMissedCalls()
            itemsUpdateListener?.onItemUpdate(pair.second)
        }
    }

    override fun onMissedCallsDeleted() {
    }

    fun getItemsUpdateListener(): ItemsUpdateListener? {
        return itemsUpdateListener
    }

    fun setItemsUpdateListener(itemsUpdateListener: ItemsUpdateListener?) {
        this.itemsUpdateListener = itemsUpdateListener
    }

    /**
     * Copies the set, filters it and builds a fresh TreeSet, so observers receive a new instance.
     * If the last chat is removed, for example from a one-item set, the screen is closed through
     * shouldCloseScreen and the old set stays in _chats.
     */
    private fun deleteChat(chatId: String?) {
        viewModelScope.launch {
            (chats.value as? SortedSet<ABPeerItem>)?.let {
                val list = ArrayList(it)
                list.removeIf { item -> item.chatData?.chatId == chatId }
                val treeSet = TreeSet(list)
                if (treeSet.isEmpty())
                    _shouldCloseScreen.postValue(true)
                else
                    _chats.postValue(treeSet)
            }
        }
    }

    private fun updateChatItem(chatDataUpdated: ChatData) {
        chats.value?.findIndexed {
            (it.chatData?.chatId == chatDataUpdated.chatId)
        }?.let { pair ->
            pair.first.setChatData(chatDataUpdated)
            itemsUpdateListener?.onItemUpdate(pair.second)
        }
    }

    private fun updateItemForId(uid: String?, ur: (ABPeerItem) -> Unit) {
        chats.value?.findIndexed {
            (it.chatData?.chatId == uid || it.chatData?.peerId == uid)
        }?.let { pair ->
            ur.invoke(pair.first)
            itemsUpdateListener?.onItemUpdate(pair.second)
        }
    }


    /**
     * Returns the first matching element with its zero-based index, or null if none matches. For a
     * set iterating as a, b, c with a predicate matching b, it returns b to 1. return@run leaves
     * the loop early.
     */
    private fun <T : Any> Iterable<T>.findIndexed(predicate: (T) -> Boolean): Pair<T, Int>? {
        return run {
            forEachIndexed { index, t ->
                if (predicate(t)) {
                    return@run t to index
                }
            }
            null
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chatUpdated: EventOnChatUpdated) {
        // Re-reads the chat by id and changes nothing when no data is found.
        ChatManagerHelper.getChatData(chatUpdated.chatId)?.let(::updateChatItem)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chatMuteUpdated: EventChatMuteUpdated) {
        ChatManagerHelper.getChatData(chatMuteUpdated.chatId)?.let(::updateChatItem)
    }

    /**
     * Receives the index of an item that was changed in place rather than replaced.
     */
    interface ItemsUpdateListener {
        fun onItemUpdate(position: Int)
    }
}
