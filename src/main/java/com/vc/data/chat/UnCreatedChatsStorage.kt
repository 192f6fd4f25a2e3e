/*
 * Keeps in memory the chats that exist only locally because they hold a draft, keyed by chat id.
 * Adding a chat, and removing one with notification, posts events on the default EventBus. The
 * object registers itself on first use, so its subscribers drop a chat when it is deleted and
 * clear everything on either logout event.
 */
package com.vc.data.chat

import com.vc.events.EventLocalLogout
import com.vc.events.EventLogoutNotify
import com.vc.events.chat.EventOnChatDeleted
import com.vc.events.chat.EventOnUnCreatedChatDraftAdded
import com.vc.events.chat.EventOnUnCreatedChatDraftRemoved
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object UnCreatedChatsStorage {
    private val chatDataHashSet = HashMap<String, ChatData>()

    init {
        EventBus.getDefault().register(this);
    }

    fun addChat(chatData: ChatData) {
        chatDataHashSet[chatData.chatId] = chatData

        if (chatDataHashSet[chatData.chatId] != null) {
            EventBus.getDefault().post(EventOnUnCreatedChatDraftAdded(chatData))
        }
    }

    fun getChat(chatId: String): ChatData? {
        val chatData = chatDataHashSet[chatId]

        // Reading also prunes: an entry whose draft no longer exists is removed and reported as
        // absent, without any event.
        if (chatData != null && chatData.chatDraft.isDraftExists()) {
            return chatData
        }

        chatDataHashSet.remove(chatId)
        return null
    }

    val chats: Collection<ChatData> get() {
        return chatDataHashSet.values
    }

    /**
     * Because the subscription is sticky, the most recent such event posted before registration is
     * also delivered on registering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnChatDeleted) {
        chatDataHashSet.remove(event.chatId)
    }

    fun removeChat(chatId: String, shouldNotify: Boolean) {
        if (chatDataHashSet[chatId] != null) {
            chatDataHashSet.remove(chatId)

            if (shouldNotify) {
                EventBus.getDefault().post(EventOnUnCreatedChatDraftRemoved(chatId))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventLocalLogout) {
        chatDataHashSet.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventLogoutNotify) {
        chatDataHashSet.clear()
    }
}
