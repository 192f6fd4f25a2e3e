package com.prilavel.data

import com.prilavel.domain.MissedMsgObserver
import com.vc.events.EventOnChatMarkedAsUnreadUpdated
import com.vc.events.EventUnreadChatUpdated
import com.vc.events.chat.EventOnUnreadCountUpdated
import com.vc.events.chat.EventOnUnreadMessagesFetched
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Unread chat messages, counted per chat as the chat engine reports them; a chat marked unread
 * counts at least one. Observers (the chats badge, the chat list) hear each chat whose count
 * changed.
 */
object UnreadMissedMsgStorage {
    private val unreadChats = HashMap<String, Int>()
    private val observers = ArrayList<MissedMsgObserver>()

    init {
        EventBus.getDefault().register(this)
    }

    @JvmStatic
    fun attachObserver(observer: MissedMsgObserver) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    @JvmStatic
    fun detachObserver(observer: MissedMsgObserver) {
        observers.remove(observer)
    }

    /** The chats that hold unread messages, with their counts. */
    @JvmStatic
    fun getUnreadChatMessages(): Map<String, Int> = synchronized(unreadChats) { HashMap(unreadChats) }

    @JvmStatic
    fun getUnreadMessagesCount(): Int = synchronized(unreadChats) { unreadChats.values.sum() }

    @JvmStatic
    fun update(chatId: String, count: Int) {
        val changed = synchronized(unreadChats) {
            val old = unreadChats[chatId] ?: 0
            if (count > 0) unreadChats[chatId] = count else unreadChats.remove(chatId)
            old != count
        }
        if (changed) observers.toList().forEach { it.onMissedMsgUpdated(chatId, count) }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnUnreadMessagesFetched) {
        ChatManagerHelper.getUnreadChatCount(0).forEach { (chatId, count) -> update(chatId, count) }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnUnreadCountUpdated) {
        val marked = JniChatManager.GetInstance().IsChatMarkedAsUnread(event.chatId)
        update(event.chatId, if (marked) maxOf(event.unreadCount, 1) else event.unreadCount)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatMarkedAsUnreadUpdated) {
        val chatId = event.chatId ?: return
        val count = JniChatManager.GetInstance().GetNumberOfUnreadMessages(chatId).toInt()
        update(chatId, if (event.asUnread == true) maxOf(count, 1) else count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventUnreadChatUpdated) {
        if (event.isCleared) update(event.chatId, 0)
    }
}
