/*
 * Keeps an in-memory, per-chat list of pinned messages, exposed as state flows and filled
 * asynchronously from the native chat manager. The first access to a chat creates an empty flow
 * and requests that chat's pins. The reply arrives as an EventBus callback, which merges items
 * sharing a group id into one entry, sorts newest first and replaces the list. Edit, removal and
 * pin-update events trigger a fresh request, so the list is rebuilt rather than patched. Lookups
 * read only existing flows and never start a fetch.
 */
package com.prilavel.storages

import com.prilavel.gui.model.chat.pin.PinItemData
import com.prilavel.gui.model.chat.pin.PinItemDataMapper
import com.vc.events.chat.EventGetPinnedMessagesFromChatCallback
import com.vc.events.chat.EventOnChatPinnedMessagesUpdated
import com.vc.events.chat.EventOnMessageEdited
import com.vc.events.chat.EventOnMessageRemoved
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object PinnedMessageStorage {

    init {
        registerEventBusIfNeeded()
    }
    /**
     * One flow per chat id; entries are never removed, so a chat once observed keeps its flow.
     */
    private val storage = HashMap<String, MutableStateFlow<List<PinItemData>>>()

    /**
     * The fetch is issued only when the chat has no flow yet. Callers get the empty flow at once
     * and see the pins once the callback fills it.
     */
    private fun getOrCreateFlow(chatId: String): MutableStateFlow<List<PinItemData>> {
        if (!storage.containsKey(chatId)) {
            AppLogger.d("PinnedMessageStorage", "Creating new flow for chatId=$chatId")
            JniChatManager.GetInstance().GetPinnedMessagesFromChat(chatId)
        }
        return storage.getOrPut(chatId) { MutableStateFlow(emptyList()) }
    }

    private fun registerEventBusIfNeeded() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Empties the chat's list; if the chat was unknown, this also creates its flow and so requests
     * a fetch.
     */
    fun clearAll(chatId: String) {
        getOrCreateFlow(chatId).update { emptyList() }
    }

    /**
     * Matches only the entry's own id, unlike findIndexById and isPinned, which also look into
     * group members.
     */
    fun findById(chatId: String, id: String): PinItemData? {
        return storage[chatId]?.value?.find { it.id == id }
    }

    /**
     * Returns -1 both when the chat has no flow and when nothing matches. A message inside a group
     * yields the index of its whole group entry.
     */
    fun findIndexById(chatId: String, id: String): Int {
        return storage[chatId]?.value?.indexOfFirst { holder ->
            if (holder.isGroup) {
                holder.jniChatItems.any { it?.id == id }
            } else {
                holder.jniChatItem?.id == id
            }
        } ?: -1
    }

    fun getPinnedMessagesCount(chatId: String): Int {
        return storage[chatId]?.value?.size ?: 0
    }

    fun isPinned(chatId: String, id: String): Boolean {
        val list = storage[chatId]?.value ?: return false
        if (list.isEmpty()) return false
        return list.any { holder ->
            if (holder.isGroup) {
                holder.jniChatItems.any { it?.id == id }
            } else {
                holder?.jniChatItem?.id == id
            }
        }
    }

    fun observePinnedMessages(chatId: String): StateFlow<List<PinItemData>> =
        getOrCreateFlow(chatId).asStateFlow()

    /**
     * Any pin change refetches the full list for that chat through the native manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatPersonalPinsUpdated(updated: EventOnChatPinnedMessagesUpdated){
        registerEventBusIfNeeded()
        AppLogger.d("PinnedMessageStorage", "onChatPersonalPinsUpdated: chatId=${updated.chatId}")
        JniChatManager.GetInstance().GetPinnedMessagesFromChat(updated.chatId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOnMessageEdited(edited: EventOnMessageEdited){
        registerEventBusIfNeeded()
        AppLogger.d("PinnedMessageStorage", "onEventOnMessageEdited: chatId=${edited.chatId}")
        JniChatManager.GetInstance().GetPinnedMessagesFromChat(edited.chatId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOnMessageRemoved(removed: EventOnMessageRemoved){
        registerEventBusIfNeeded()
        AppLogger.d("PinnedMessageStorage", "onEventOnMessageRemoved: chatId=${removed.chatId}")
        JniChatManager.GetInstance().GetPinnedMessagesFromChat(removed.chatId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetPinnedMessagesFromChatCallback(callback: EventGetPinnedMessagesFromChatCallback) {
        AppLogger.d(
            "PinnedMessageStorage",
            "onGetPinnedMessagesFromChatCallback: chatId=${callback.chatId}, items=${callback.jniChatItems.size}"
        )
        val items = callback.jniChatItems.toList()
        // An empty reply clears the chat's list instead of being ignored.
        if (items.isEmpty()) {
            AppLogger.d("PinnedMessageStorage", "No items, clearing all")
            clearAll(callback.chatId)
            return
        }

        val groupedItems = mutableListOf<PinItemData>()
        val processedIds = mutableSetOf<String>()

        // Every member of a group is recorded when its group is first met, so the group is emitted
        // once, at its first member's position. Example: A (group g), B (no group), C (group g,
        // text) yields one entry holding [A, C] with C as its text item, then B.
        items.forEach { item ->
            if (item.id in processedIds) return@forEach

            if (item.groupId.isNotEmpty()) {
                val groupItems = items.filter { it.groupId == item.groupId }
                processedIds.addAll(groupItems.map { it.id })

                groupedItems.add(
                    PinItemDataMapper.createForGroupFiles(
                        chatId = item.chatId,
                        jniChatItemsGroupId = item.groupId,
                        jniChatItem = groupItems.firstOrNull { it.type == JniChatTypes.ItemType.ITText },
                        jniChatItems = groupItems
                    )
                )
            } else {
                groupedItems.add(PinItemDataMapper.create(item))
            }
        }


        val sorted = groupedItems.sortedByDescending { it.time }

        AppLogger.d("PinnedMessageStorage", "Updating storage with ${sorted.size} items")
        // The current list is discarded and replaced wholesale by the sorted result.
        getOrCreateFlow(callback.chatId).update { currentList ->
            AppLogger.d("PinnedMessageStorage", "New list size: ${sorted.size}")
            sorted
        }
    }
}
