/*
 * Holds the folder list for the chats screen, rebuilt from the chat manager with a generated
 * all-chats folder first. The list is republished on EventBus events delivered on the main thread;
 * subscription starts in init and ends in onCleared. Because the subscriptions are sticky, the
 * latest events arrive right at registration. A local drag snapshot lets a folders-changed event
 * that matches it leave the list untouched.
 */
package com.prilavel.gui.main.chats.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vc.events.chat.EventFoldersChanged
import com.vc.events.chat.EventFoldersOfChatChanged
import com.vc.events.chat.EventOnUnreadCountUpdated
import com.vc.events.chat.EventSyncChatStateChange
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniFolderDescription
import com.vc.jnilib.chat.MuteOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

class FoldersViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val _folders: MutableStateFlow<List<JniFolderDescription>> = MutableStateFlow(emptyList())

    val folders: StateFlow<List<JniFolderDescription>> = _folders.asStateFlow()

    private val dragged = LinkedList<JniFolderDescription>()

    init {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        _folders.value = getActualFolders()
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // ------------------- SAVED STATE -------------------

    fun getSavedPosition(): Int {
        return savedStateHandle.get<Int>(ARG_FOLDER_POSITION) ?: 0
    }

    fun savePosition(position: Int) {
        savedStateHandle[ARG_FOLDER_POSITION] = position
    }

    // ------------------- LOAD DATA -------------------

    private fun getActualFolders(): List<JniFolderDescription> {
        return if (ChatManagerHelper.isNewChatApi()) {
            JniChatManager.GetInstance()
                .GetFolderDescriptions()
                .toMutableList()
                .apply {
                    add(0, JniFolderDescription.generateAllChatsFolder())
                }
        } else {
            listOf(JniFolderDescription.generateAllChatsFolder())
        }
    }

    /**
     * Collects a folder's chat ids by fetching pages of 100 and recursing until a page is null or
     * empty. For pages of 100, 40 and 0 chats it makes three calls and returns up to 140 ids,
     * skipping null ids and duplicates.
     */
    fun getAllFolderChats(folderId: String, page: Int = 0, accum: Set<String> = setOf()): Set<String> {
        val actualMaxContactsFromOneChat = 100

        var accum = accum

        val newChats = JniChatManager.GetInstance().GetSomeChatsFolder(folderId, actualMaxContactsFromOneChat, page)

        if (newChats?.isNotEmpty() == true) {
            accum = getAllFolderChats(folderId, page + 1, accum + newChats.mapNotNull { it.chatId })
        }

        return accum
    }

    // ------------------- MANIPULATE FOLDERS -------------------

    fun removeFolder(folderId: String) {
        JniChatManager.GetInstance().RemoveFolder(folderId)
    }

    fun movedDraggedFolder(fromPosition: Int, toPosition: Int) {
        // A snapshot of the shown list is taken at the first move. It is cleared when a folder
        // update differs from it, so later drags build on the same list until then.
        if (dragged.isEmpty()) {
            dragged.addAll(_folders.value)
        }

        // For [All, A, B, C], move(3, 1) gives [All, C, A, B] locally, and the manager is asked to
        // move 2 to 0.
        dragged.move(fromPosition, toPosition)

        // The generated "all chats" folder at index 0 is not known to the chat manager
        JniChatManager.GetInstance().MoveDraggedFolder(fromPosition - 1, toPosition - 1)
    }

    fun markFolderAsRead(folderId: String) {
        JniChatManager.GetInstance().MarkFolderAsRead(folderId)
    }

    fun muteFolderChats(chatIds: Collection<String>) {
        // Launched in viewModelScope, so the caller returns at once and the work is tied to this
        // ViewModel's lifetime.
        viewModelScope.launch {
            chatIds.forEach { ChatManagerHelper.muteChat(it, MuteOption.Forever) }
        }
    }

    fun unmuteFolderChats(chatIds: Collection<String>) {
        viewModelScope.launch {
            chatIds.forEach { ChatManagerHelper.unmuteChat(it) }
        }
    }

    // ------------------- EVENTS -------------------

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(change: EventSyncChatStateChange) {
        // Reloads only once a sync has finished successfully. The sticky event is left in place,
        // so a new subscriber also gets the last sync state.
        if (!change.syncRunning && change.success) {
            _folders.value = getActualFolders()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(changed: EventFoldersChanged) {
        val actual = getActualFolders()

        // The lists are compared element by element. When the manager's folders already equal the
        // drag snapshot, nothing is republished and the snapshot is kept.
        if (dragged.isEmpty() || dragged != actual) {
            dragged.clear()
            _folders.update { actual }
        }

        // Removed here so that a later registration does not replay this change.
        EventBus.getDefault().removeStickyEvent(changed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(changed: EventFoldersOfChatChanged) {
        // Only cleared from the sticky cache; the folder list is not reloaded.
        EventBus.getDefault().removeStickyEvent(changed)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnUnreadCountUpdated) {
        val actual = getActualFolders()

        // Republished without checking the drag snapshot; StateFlow skips the emission when the
        // new list equals the current one.
        _folders.update { actual }
    }

    companion object {
        private const val ARG_FOLDER_POSITION = "arg_folder_position"
    }
}
