/*
 * A process-wide cache of pinned chat ids per folder, kept in sync with the native chat manager.
 * Pin, unpin and move requests send a new ordered list to JniChatManager. Pin and unpin leave the
 * cache unchanged until a folder or pins event arrives and replaces it. The "all_chats_folder_id"
 * key goes through GetPinsAll/SetPinsAll, and other folders go through GetPins/SetPins. When the
 * events update the cache, attached observers get the new and old pin arrays. Folders are loaded
 * lazily, so an absent key means the folder has not been cached yet.
 */
package com.vc.data

import com.vc.events.EventOnChatPinsUpdated
import com.vc.events.EventPersonalContextFetched
import com.vc.events.chat.EventFoldersExtChanged
import com.vc.interfaces.PinnedChatsObserver
import com.vc.jnilib.chat.ChatCapabilityChecker
import com.vc.jnilib.chat.JniChatManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object PinnedChatsStorage {

    /**
     * Maps a folder id to its pins in display order; the index-based getters and movePinnedChat
     * rely on that order.
     */
    private val pinnedChats = hashMapOf<String, MutableList<String>>()
    private var observers = mutableListOf<PinnedChatsObserver>()

    /**
     * Runs on first access of the object. The isRegistered check avoids a second registration,
     * which EventBus rejects with an exception.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Observers are called synchronously, in attach order, with the new pins first and the old
     * pins second.
     */
    private fun callObservers(newPins: Array<String>, oldPins: Array<String>) {
        observers.forEach { observer ->
            observer.onPinnedChatsUpdated(newPins, oldPins)
        }
    }

    fun getPinnedChatIdByIndex(folderId: String, index: Int): String? {
        // Returns null only for an uncached folder; an out-of-range index on a cached folder
        // throws instead.
        return pinnedChats[folderId]?.get(index)
    }

    fun getIndexOfPinnedChat(folderId: String, chatId: String): Int {
        // Returns -1 both for an uncached folder and for a chat that is not in the list.
        return pinnedChats[folderId]?.indexOf(chatId) ?: -1
    }

    fun getPinnedChatsInFolderSize(folderId: String): Int {
        // -1 means the folder is not cached, which is distinct from 0 for a cached but empty
        // folder.
        return pinnedChats[folderId]?.size ?: -1
    }

    fun getPinnedChatsInFolderIndices(folderId: String): IntRange? {
        return pinnedChats[folderId]?.indices
    }

    fun isChatPinned(folderId: String, chatId: String): Boolean {
        // Only ordinary folders are loaded here. All-chats and archive lookups answer false until
        // something else fills their entry.
        if (pinnedChats[folderId] == null && isValidFolderId(folderId)) {
            val newList = mutableListOf<String>()
            val pins = JniChatManager.GetInstance().GetPins(folderId)
            newList.addAll(pins)
            pinnedChats[folderId] = newList
        }

        return pinnedChats[folderId]?.contains(chatId) ?: false
    }

    fun unpinChat(folderId: String, chatId: String) {
        if (ChatCapabilityChecker.isPinCapabilityEnabled()) {
            // minus drops the first matching id. For an uncached folder the list becomes null, and
            // that null is what is passed to setPins.
            setPins(folderId, pinnedChats[folderId]?.minus(chatId)?.toTypedArray())
        }
    }

    fun pinChat(folderId: String, chatId: String) {
        if (ChatCapabilityChecker.isPinCapabilityEnabled()) {
            if (pinnedChats[folderId] == null) {
                // For an uncached folder the current pins are loaded from native code first.
                pinnedChats[folderId] = (if (folderId == "all_chats_folder_id") {
                    JniChatManager.GetInstance().GetPinsAll()
                } else {
                    JniChatManager.GetInstance().GetPins(folderId)
                }).toMutableList()
            }
            // The new chat goes to the front. For example, with [b, c] cached, pinning a sends [a,
            // b, c].
            setPins(folderId, pinnedChats[folderId]?.let { (listOf(chatId) + it) }?.toTypedArray())
        }
    }

    private fun setPins(folderId: String, pins: Array<String>?) {
        if (folderId == "all_chats_folder_id") {
            JniChatManager.GetInstance().SetPinsAll(pins)
        } else {
            JniChatManager.GetInstance().SetPins(folderId, pins)
        }
    }

    fun unpinChatFromAllFolders(chatId: String) {
        // Only cached folders are checked, so pins in folders never loaded here are not removed.
        pinnedChats.keys.forEach { folderId ->
            if (pinnedChats[folderId]?.contains(chatId) == true) {
                unpinChat(folderId, chatId)
            }
        }
    }

    fun movePinnedChat(folderId: String, fromIndex: Int, toIndex: Int) {
        // Both indices must fall inside the cached list; otherwise nothing is sent.
        if (ChatCapabilityChecker.isPinCapabilityEnabled() &&
            pinnedChats[folderId]?.indices?.contains(fromIndex) == true &&
            pinnedChats[folderId]?.indices?.contains(toIndex) == true
        ) {
            val chatId = pinnedChats[folderId]?.get(fromIndex)

            // The list is edited in place, so the cache changes at once, unlike pin and unpin. For
            // example, [a, b, c] moved from 0 to 2 gives [b, c] and then [b, c, a].
            pinnedChats[folderId]?.let { folderPins ->
                folderPins.removeAt(fromIndex)
                folderPins.add(toIndex, chatId!!)
                setPins(folderId, folderPins.toTypedArray())
            }
        }
    }

    private fun isValidFolderId(folderId: String): Boolean {
        val allChatsFolderId = "all_chats_folder_id"
        // The archive id is fetched from native code on every call.
        val archiveFolderId = JniChatManager.GetInstance().GetArchiveID()
        return !(folderId == allChatsFolderId || folderId == archiveFolderId)
    }

    fun attachObserver(observer: PinnedChatsObserver) {
        // An observer already attached is not added a second time.
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun detachObserver(observer: PinnedChatsObserver) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }

    /**
     * As a sticky subscriber it also receives an event posted before registration. Removing the
     * sticky event afterwards keeps it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFoldersExtChanged) {
        for (folder in event.Folders) {
            // Pins are compared by content, so only folders whose pins changed are reported.
            if (folder.Pinned.toList() != pinnedChats[folder.FolderId]) {
                callObservers(folder.Pinned, pinnedChats[folder.FolderId]?.toTypedArray() ?: arrayOf())
                pinnedChats[folder.FolderId] = folder.Pinned.toMutableList()
            }
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatPinsUpdated) {
        // The all-chats pins are reported on every event, with no check for a change.
        callObservers(event.pins, pinnedChats["all_chats_folder_id"]?.toTypedArray() ?: arrayOf())
        pinnedChats["all_chats_folder_id"] = event.pins.toMutableList()

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * This handler does not notify observers and leaves the sticky event in place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPersonalContextFetched) {
        // Seeds the all-chats pins only when they have not been cached yet.
        if (ChatCapabilityChecker.isPinCapabilityEnabled() && pinnedChats["all_chats_folder_id"] == null) {
            val newList = mutableListOf<String>()
            val pins = JniChatManager.GetInstance().GetPinsAll()
            newList.addAll(pins)
            pinnedChats["all_chats_folder_id"] = newList
        }
    }

}
