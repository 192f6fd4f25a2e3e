/*
 * Keeps an in-memory map from chat id to the ids of messages that mention the current user, and
 * tells observers when a chat gains its first mention or loses its last one. loadData replaces the
 * map in bulk. EventBus handlers for new, edited and removed messages then keep it current, along
 * with direct calls to removeItem and readAllMentionedMessagesInChat.
 */
package com.vc.storages

import android.util.Log
import com.vc.events.chat.EventOnMessageEdited
import com.vc.events.chat.EventOnMessageRemoved
import com.vc.events.chat.EventOnNewMessageReceived
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniMentionedChats
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object MentionedChatsStorage {
    private val TAG: String = MentionedChatsStorage::class.java.simpleName
    private val observers = ArrayList<MentionedChatsObserver>()
    /**
     * Chat id to mentioned message ids; a key exists only while its array holds at least one id,
     * so amIMentioned needs only key presence.
     */
    private val storage = HashMap<String, Array<String>>()

    init {
        // Runs on first access to the object, when any sticky edit or remove events already posted
        // are delivered.
        EventBus.getDefault().register(this)
    }

    /**
     * Appends msgId unless already present; observers hear only when this creates the chat's
     * entry, e.g. adding m2 to a chat holding [m1] notifies nobody.
     */
    private fun addItem(chatId: String, msgId: String) {
        val arr = storage[chatId] ?: arrayOf()
        if (!arr.contains(msgId)) {
            val chatIdExist = storage.containsKey(chatId)
            storage[chatId] = arr.plus(msgId)
            if (!chatIdExist) {
                notifyObservers(chatId)
            }
        }
    }

    private fun notifyObservers(chatId: String) {
        for (observer in observers) {
            observer.onMentionStateChanged(chatId)
        }
    }

    /** Am I mentioned in chat */
    fun amIMentioned(chatId: String): Boolean {
        return storage.containsKey(chatId)
    }

    fun attachObserver(observer: MentionedChatsObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun detachObserver(observer: MentionedChatsObserver) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }

    /** List of ids of mentioned messages in specify chat */
    fun getMentionedMessagesByChatId(chatId: String): Array<String>? {
        return storage[chatId]
    }

    /** Load list of mentioned chats */
    fun loadData(mentionedChats: Array<JniMentionedChats>) {
        // Copied with toSet because keys is a live view that clear would empty, leaving nothing to
        // compare against.
        val oldMentionsChatIds = storage.keys.toSet()
        storage.clear()
        for (mentionedChat in mentionedChats) {
            // Skipping empty arrays keeps the rule that a present key means at least one mention.
            if (mentionedChat.MsgIds.isNotEmpty()) {
                storage[mentionedChat.ChatId] = mentionedChat.MsgIds
            }
        }
        val newMentionsChatIds = storage.keys
        // Chats that lost all mentions and chats that gained their first mention are both
        // reported.
        val diff = oldMentionsChatIds.minus(newMentionsChatIds).plus(newMentionsChatIds.minus(oldMentionsChatIds))
        // For old {A, B} and new {B, C}, A and C are notified and B is not.
        for (chatId in diff) {
            notifyObservers(chatId)
        }
    }

    /** On chat message edited */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnMessageEdited: EventOnMessageEdited) {
        val chatItem = eventOnMessageEdited.chatItem ?: return
        val hasMention = JniChatManager.GetInstance().HasMention(chatItem)
        val hasMsgId = storage[eventOnMessageEdited.chatId]?.contains(chatItem.id) ?: false
        // A stored message that no longer mentions the user is dropped and a newly mentioning one
        // is added; any other case changes nothing.
        if (hasMsgId && !hasMention) {
            removeItem(chatItem.chatId, chatItem.id)
        } else if (!hasMsgId && hasMention) {
            addItem(chatItem.chatId, chatItem.id)
        }
    }

    fun readAllMentionedMessagesInChat(chatId: String) {
        // Drops every mention at once; observers are told only when an entry existed.
        if (storage.remove(chatId) != null) {
            notifyObservers(chatId)
        } else {
            Log.e(TAG, "Storage does not contain $chatId")
        }
    }

    fun removeItem(chatId: String, msgId: String) {
        storage[chatId]?.let { list ->
            if (list.contains(msgId)) {
                val array = list.filter { it != msgId }.toTypedArray()
                // Removing the last id deletes the key instead of storing an empty array, so
                // amIMentioned turns false and observers are notified.
                if (array.isEmpty()) {
                    storage.remove(chatId)
                    notifyObservers(chatId)
                } else {
                    storage[chatId] = array
                }
            }
        }
    }

    /** On chat message removed */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnMessageRemoved: EventOnMessageRemoved) {
        removeItem(eventOnMessageRemoved.chatId, eventOnMessageRemoved.msgId)
    }

    /** On new message received */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventOnNewMessageReceived: EventOnNewMessageReceived) {
        // Messages the user sent are ignored even when they carry a mention.
        if (!eventOnNewMessageReceived.jniChatItem.isMy && JniChatManager.GetInstance().HasMention(eventOnNewMessageReceived.jniChatItem)) {
            addItem(eventOnNewMessageReceived.jniChatItem.chatId, eventOnNewMessageReceived.jniChatItem.id)
        }
    }
}
