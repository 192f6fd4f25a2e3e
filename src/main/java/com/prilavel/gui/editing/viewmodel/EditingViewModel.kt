/*
 * Loads one chat, channel, conference, contact group or chat folder from the native managers and
 * lets the screen edit its title, avatar and member set. The constructor reads the current state
 * into one state flow that holds both the loaded baseline and the edited values. The edit methods
 * replace that state through copy, and handleEdit sends only the differences to the managers.
 * Results go back to the UI as one-shot CreationEvents on a shared flow. The view model also
 * listens on EventBus for network state and cropped-image events.
 */
package com.prilavel.gui.editing.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.addition.model.AddingResult
import com.prilavel.gui.addition.model.AddingResult.AddingToChatResult
import com.prilavel.gui.creation.entity.model.CreationEvent
import com.prilavel.gui.creation.entity.model.CreationEvent.AvatarChanged
import com.prilavel.gui.creation.entity.model.CreationEvent.ChatsEmpty
import com.prilavel.gui.creation.entity.model.CreationEvent.CloseScreen
import com.prilavel.gui.creation.entity.model.CreationEvent.NetworkStateChanged
import com.prilavel.gui.creation.entity.model.CreationEvent.SelectedChanged
import com.prilavel.gui.editing.model.EditingDestination
import com.prilavel.gui.editing.model.EditingDestination.Channel
import com.prilavel.gui.editing.model.EditingDestination.Chat
import com.prilavel.gui.editing.model.EditingDestination.ChatConference
import com.prilavel.gui.editing.model.EditingDestination.Folder
import com.prilavel.gui.editing.model.EditingDestination.Group
import com.prilavel.gui.editing.model.EditingEntity
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.gui.logic.events.EventImageWasSelectedAndCropped
import com.prilavel.media.R
import com.vc.events.EventFSMStateChanged
import com.vc.gui.logic.AvatarHelper
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * destination fixes the entity loader, the avatar source, the name length limit and the save path
 * for the view model's whole lifetime.
 */
class EditingViewModel(val destination: EditingDestination) : ViewModel() {
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * The entity is loaded synchronously while the view model is constructed, so every native
     * lookup below runs on the thread that creates it.
     */
    private val _data = when (destination) {
        is Group -> MutableStateFlow(createGroupEntity(destination.groupId))
        is Chat -> MutableStateFlow(createChatEntity(destination.chatId))
        is ChatConference -> MutableStateFlow(createChatConferenceEntity(destination.chatId))
        is Channel -> MutableStateFlow(createChatEntity(destination.channelId))
        is Folder -> MutableStateFlow(createFolderEntity(destination.folderId))
    }
    /**
     * The shared flow has no replay, so an event emitted while nobody is collecting is dropped
     * rather than queued.
     */
    private val _event = MutableSharedFlow<CreationEvent>()
    val event = _event.asSharedFlow()

    /**
     * Pushes the starting member count and avatars so the screen can draw them before any edit is
     * made.
     */
    fun firstRequestSelected() {
        val selected = _data.value.selected
        emitEvent(SelectedChanged(selected.size, getAvatars(selected)))
    }

    /**
     * This block must stay below _event, because registering delivers sticky events at once and
     * their handlers emit on _event.
     */
    init {
        register()
    }

    /**
     * Because the subscription is sticky, the last FSM state is delivered at registration, so the
     * screen learns the connection state immediately; only the normal state counts as online.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFSMStateChanged) {
        emitEvent(NetworkStateChanged(event.newState == FSM.State.normal))
    }

    /**
     * Conferences start with an empty member set, so nothing is removed on save unless members are
     * picked in this session.
     */
    private fun createChatConferenceEntity(chatId: String): EditingEntity {
        val title = getChatTitle(chatId)
        val avatarBitmap =
            JniChatManager.GetInstance().GetChatAvatar(chatId, false)
        val selected = setOf<String>()
        return EditingEntity(
            title,
            selected,
            selected,
            avatarBitmap,
            avatarBitmap,
            false
        )
    }

    /**
     * Each set and bitmap is passed twice, so the baseline and edited copies start equal and
     * hasChanges reports nothing until an edit. A null participant list becomes an empty set.
     */
    private fun createChatEntity(chatId: String): EditingEntity {
        val title = getChatTitle(chatId)
        val avatarBitmap =
            JniChatManager.GetInstance().GetChatAvatar(chatId, false)

        val participantJids = ChatManagerHelper.getAllParticipants(chatId)
            ?.toSet()
            ?: setOf()
        return EditingEntity(
            title,
            participantJids,
            participantJids,
            avatarBitmap,
            avatarBitmap,
            false
        )
    }

    /**
     * An unknown folder id gives a null title and no chats instead of throwing.
     */
    private fun createFolderEntity(folderId: String): EditingEntity {
        val folderDescription =
            JniChatManager.GetInstance().GetFolderDescriptions().firstOrNull { it.FolderId == folderId }

        val selected = folderDescription?.let { getAllFolderChats(it.FolderId) }
            ?: setOf()
        return EditingEntity(
            folderDescription?.Title,
            selected,
            selected
        )
    }

    private fun createGroupEntity(groupId: Int): EditingEntity {
        val group = VCEngine.getManagers().data.contactsManager.GetGroup(groupId)
        val title = group.GetName()
        val selected = group.GetPeers()
        return EditingEntity(
            title,
            selected,
            selected
        )
    }

    /**
     * Only a result for a chat carries the show-history choice, so other results leave that flag
     * unchanged.
     */
    fun setEditingResult(result: AddingResult) {
        val data = if (result is AddingToChatResult) {
            _data.value.copy(selected = result.members, showHistory = result.showHistory)
        } else {
            _data.value.copy(selected = result.members)
        }
        _data.value = data
        emitEvent(SelectedChanged(result.members.size, getAvatars(result.members)))
    }

    /**
     * Folders hold chat ids and the other kinds hold contact ids, so the id type decides which
     * avatar lookup is used.
     */
    private fun getAvatars(selected: Set<String>): Collection<Bitmap> {
        return when (destination) {
            is Group, is Chat, is ChatConference, is Channel -> getContactAvatars(
                selected
            )
            is Folder -> getChatAvatars(selected)
        }
    }

    // Requests the folder's chats page by page until an empty page is returned
    private fun getAllFolderChats(
        folderId: String,
        offset: Int = 0,
        accumulated: Set<String> = setOf<String>()
    ): Set<String> {
        // Each recursive call advances offset by one and unions the page's non-null chat ids into
        // accumulated. A null page ends the walk the same way an empty one does.
        val chats = JniChatManager.GetInstance().GetSomeChatsFolder(folderId, 100, offset)
            ?: return accumulated
        if (chats.isEmpty()) return accumulated
        return getAllFolderChats(folderId, offset + 1, accumulated + chats.mapNotNull { it.chatId })
    }

    private fun emitEvent(event: CreationEvent) {
        // viewModelScope cancels pending emits when the view model is cleared.
        viewModelScope.launch { _event.emit(event) }
    }

    /**
     * No cap is applied here, so every selected chat produces a bitmap.
     */
    private fun getChatAvatars(ids: Set<String>): List<Bitmap> =
        ids.map { AvatarHelper.getRoundedAvatarByChatId(it) }

    /**
     * At most MAX_AVATARS_COUNT ids are looked up, and unknown contacts are skipped, so a
     * selection of five may yield fewer than three bitmaps.
     */
    private fun getContactAvatars(ids: Set<String>): List<Bitmap> =
        ids.take(MAX_AVATARS_COUNT).mapNotNull {
            VCEngine.getManagers().data.contactsManager.GetContact(it)?.GetRoundedBitmap()
        }

    private fun getChatTitle(chatId: String): String {
        // Trims characters up to and including space, then cuts at the first newline:
        // "Team\nNotes" becomes "Team...".
        val titleText = ChatManagerHelper.getGroupChatTitle(chatId).trim { it <= ' ' }.toString()

        return if (titleText.contains("\n")) {
            var trimTitle = titleText.substring(0, titleText.indexOf("\n"))
            trimTitle += "..."
            trimTitle
        } else {
            titleText
        }
    }

    fun validateInput(chartSequence: CharSequence?): Boolean {
        val message = getValidationError(chartSequence)
        // An empty message counts as valid, the same as null.
        return message == null || message.isEmpty()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventImageWasSelectedAndCropped) {
        val data =
            _data.value.copy(avatar = SelectImageHelper.decodeFile(event.imagePath))
        _data.value = data
        emitEvent(AvatarChanged(data.avatar))
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Unregistering here stops EventBus from calling into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        unregister()
        scope.cancel()
    }

    val oldTitle get() = _data.value.oldTitle.toString()

    private fun register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Clearing the avatar makes it differ from the baseline, so editChat sends a null avatar on
     * save.
     */
    fun removeAvatar() {
        _data.value = _data.value.copy(avatar = null)
        emitEvent(AvatarChanged(null))
    }

    val avatar get() = _data.value.avatar

    val selected: Set<String> get() = _data.value.selected

    fun handleEdit(chartSequence: CharSequence?) {
        // Invalid input returns silently with no event, so the caller is expected to show
        // getValidationError itself.
        if (!validateInput(chartSequence)) return

        when (val destination = destination) {
            is Group -> editGroup(destination.groupId, chartSequence.toString())
            is Chat -> editChat(destination.chatId, chartSequence.toString())
            is ChatConference -> editChat(destination.chatId, chartSequence.toString())
            is Channel -> editChat(destination.channelId, chartSequence.toString())
            is Folder -> editFolder(destination.folderId, chartSequence.toString())
        }
    }

    /**
     * The locals wasSelected and nowSelected both hold the current selection. With a baseline of
     * {a,b} and a selection of {b,c}, oldChats is {a}, newChats is {c} and folderChats is {b,c}.
     */
    private fun editFolder(folderId: String, title: String) {
        try {
            val entity = _data.value
            val wasSelected = entity.selected
            val nowSelected = entity.selected

            val oldChats = entity.wasSelected - wasSelected
            val newChats = nowSelected - entity.wasSelected
            val folderChats = (entity.wasSelected - oldChats) + newChats
            when {
                // A folder left with no chats is not saved. ChatsEmpty is emitted and the screen
                // stays open.
                folderChats.isEmpty() -> {
                    emitEvent(ChatsEmpty)
                }

                else -> {
                    if (entity.oldTitle != title) JniChatManager.GetInstance().SetTitleFolder(folderId, title)
                    oldChats.forEach { chatId ->
                        JniChatManager.GetInstance().RemoveChatFromFolder(chatId, folderId)
                    }
                    newChats.forEach { chatId ->
                        JniChatManager.GetInstance().AddChatToFolder(chatId, folderId)
                    }
                    emitEvent(CloseScreen)
                }
            }
        } catch (e: Exception) {
            // Any manager exception is only logged. CloseScreen is then not emitted, so the screen
            // stays open.
            AppLogger.printStackTraceE(e)
        }
    }

    private fun editGroup(groupId: Int, name: String) {
        try {
            val entity = _data.value
            // The group is renamed only when the name differs, and the avatar is never sent for
            // groups.
            if (entity.oldTitle != name) VCEngine.getManagers().data.contactsManager.RenameGroup(groupId, name)

            // Set differences against the baseline mean members that appear in both sets cause no
            // manager calls.
            val allParticipantsNeedToRemove = entity.wasSelected - entity.selected
            val allParticipantsNeedToAdded = entity.selected - entity.wasSelected

            allParticipantsNeedToRemove.forEach { jid ->
                VCEngine.getManagers().data.contactsManager.RemoveUserFromGroup(groupId, jid)
            }
            allParticipantsNeedToAdded.forEach { jid ->
                VCEngine.getManagers().data.contactsManager.AddUserToGroup(groupId, jid)
            }
            emitEvent(CloseScreen)
        } catch (e: Exception) {
            AppLogger.printStackTraceE(e)
        }
    }

    private fun editChat(chatId: String, title: String) {
        try {
            val entity = _data.value
            // The title and avatar are each sent only when they differ from the loaded values, so
            // unchanged fields make no native calls.
            if (entity.oldTitle != title) JniChatManager.GetInstance().SetChatTitle(chatId, title)

            if (entity.oldAvatar != entity.avatar) JniChatManager.GetInstance().SetChatAvatar(chatId, entity.avatar)

            val allParticipantsNeedToRemove = entity.wasSelected - entity.selected
            val allParticipantsNeedToAdded = entity.selected - entity.wasSelected

            allParticipantsNeedToRemove.forEach { jid ->
                JniChatManager.GetInstance().RemoveParticipant(chatId, jid, false)
            }
            allParticipantsNeedToAdded.forEach { jid ->
                JniChatManager.GetInstance()
                    .AddParticipant(chatId, jid, null, !entity.showHistory)
            }
            emitEvent(CloseScreen)
        } catch (e: Exception) {
            AppLogger.printStackTraceE(e)
        }
    }

    fun hasChanges(chartSequence: CharSequence?): Boolean {
        return with(_data.value) {
            // Compares the raw CharSequence with the stored title through equals, alongside the
            // member set and the avatar.
            oldTitle != chartSequence || wasSelected != selected ||
                    oldAvatar != avatar
        }
    }

    fun getValidationError(chatSequence: CharSequence?): String? {
        // isNullOrBlank also smart-casts chatSequence to non-null for the length check below.
        if (chatSequence.isNullOrBlank()) {
            return VCEngine.appInfo().appCtx.getString(R.string.group_chat_name_empty_err)
        }

        val maxLength = when (destination) {
            is Group, is Chat, is ChatConference, is Channel -> MAX_CHAT_NAME_LENGTH
            is Folder -> MAX_FOLDER_NAME_LENGTH
        }
        // A 25-character folder name exceeds the limit of 20 and yields the message built from 25
        // and 20. Chats, channels, conferences and groups allow up to 256 characters.
        if (chatSequence.length > maxLength) return VCEngine.appInfo().appCtx.getString(
            R.string.characters_beyond_limit,
            chatSequence.length,
            maxLength
        )

        return null
    }

    fun switchShowHistory(showHistory: Boolean) {
        val data = _data.value
        _data.value = data.copy(showHistory = showHistory)
    }

    companion object {
        private const val MAX_AVATARS_COUNT = 3
        private const val MAX_CHAT_NAME_LENGTH = 256
        private const val MAX_FOLDER_NAME_LENGTH = 20

        fun provideFactory(
            destination: EditingDestination,
        ) = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Any other class requested from this factory throws.
                if (modelClass.isAssignableFrom(EditingViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return EditingViewModel(destination) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
