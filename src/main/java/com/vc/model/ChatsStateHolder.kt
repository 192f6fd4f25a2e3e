/*
 * Keeps each chat's saved list scroll state in memory, keyed by chat id, so reopening a chat can
 * restore its position. Saving replaces any earlier entry, and entries are dropped on explicit
 * removal or when chat-deleted or history-cleared events arrive.
 */
package com.vc.model

import android.os.Parcelable
import com.vc.events.chat.EventOnChatDeleted
import com.vc.events.chat.EventOnChatHistoryCleared
import com.vc.events.chat.EventOnMessageRemoved
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object ChatsStateHolder {

    /**
     * Declared before init, so the map already exists if registering delivers a sticky event to
     * the handlers.
     */
    private val chatHM: HashMap<String, SavedChatState?> = HashMap()
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun getSavedState(chatId: String): SavedChatState? {
        return chatHM[chatId]
    }

    fun saveSate(chatId: String, firstPosition: Int, offset: Int, listState: Parcelable?) {
        chatHM[chatId] = SavedChatState(firstPosition, offset, listState)
    }

    fun removeSavedSate(chatId: String) {
        chatHM.remove(chatId)
    }

    @Subscribe(sticky = true)
    fun onEventMainThread(event: EventOnMessageRemoved?) {
    }

    @Subscribe(sticky = true)
    fun onEventMainThread(event: EventOnChatDeleted) {
        chatHM.remove(event.chatId)
    }

    @Subscribe(sticky = true)
    fun onEventMainThread(event: EventOnChatHistoryCleared) {
        chatHM.remove(event.chatId)
    }
}
