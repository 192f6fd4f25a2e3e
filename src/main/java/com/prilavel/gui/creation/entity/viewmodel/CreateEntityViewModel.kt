/*
 * Drives a screen that creates a channel, chat, folder or group from a typed name, a set of
 * selected ids and an optional avatar. Shared state lives in one state flow that holds the
 * selection, avatar and title, and it is replaced by copies. UI signals go out on two shared
 * flows: one for screen events and one for validation errors. Creation starts with handleCreate,
 * which validates the name and calls the native chat or contacts manager. Sticky EventBus
 * callbacks then finish the job by setting the avatar, adding the selected participants and
 * closing the screen. The instance registers with EventBus at construction and unregisters in
 * onCleared.
 */
package com.prilavel.gui.creation.entity.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.creation.entity.model.CreationEntity
import com.prilavel.gui.creation.entity.model.CreationEvent
import com.prilavel.gui.creation.entity.model.error.EmptyEntityName
import com.prilavel.gui.creation.entity.model.error.ErrorCreateEntity
import com.prilavel.gui.creation.entity.model.error.LongEntityName
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.gui.logic.events.EventImageWasSelectedAndCropped
import com.vc.data.contacts.MyProfile
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventGroupCreated
import com.vc.events.chat.EventOnOwnGroupChatCreated
import com.vc.gui.logic.AvatarHelper
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactsManagerProvider
import unnamed.ErrorLogger

class CreateEntityViewModel(
    val destination: CreationDestination
) : ViewModel() {

    /**
     * Single source of truth for the selection, avatar and title; every write goes through update
     * with a copy, so readers always see a whole snapshot.
     */
    private val data: MutableStateFlow<CreationEntity> = MutableStateFlow(CreationEntity(null, emptySet()))
    val selected: Set<String> get() = data.value.selected
    val avatar: Bitmap? get() = data.value.avatar
    /**
     * No replay buffer, so anything emitted while no one collects is dropped.
     */
    private val _event: MutableSharedFlow<CreationEvent> = MutableSharedFlow<CreationEvent>()
    val event = _event.asSharedFlow()

    private val _onError: MutableSharedFlow<ErrorCreateEntity> = MutableSharedFlow()
    val onError = _onError.asSharedFlow()

    /**
     * Registration happens at construction, so sticky events already posted are delivered to the
     * subscriber methods below right away.
     */
    init {
        register()
    }

    private fun createChannel(name: CharSequence?): Boolean {
        if (validateInput(name)) {
            // The avatar is passed with the create call here, while chats get theirs later in the
            // EventOnOwnGroupChatCreated handler.
            val bytes = data.value.avatarBytes

            val jniChatManager = JniChatManager.GetInstance()
            jniChatManager.CreateChannel(name.toString(), bytes)

            return true
        }

        return false
    }

    private fun createChat(name: CharSequence?): Boolean {
        // Creation also requires the new chat API; otherwise it returns false even for a valid
        // name.
        if (validateInput(name) && ChatManagerHelper.isNewChatApi()) {
            data.update { it.copy(title = name) }

            JniChatManager.GetInstance()
                .CreateGroupChat(name.toString(), null)

            return true
        }

        return false
    }

    private fun createFolder(name: CharSequence?): Boolean {
        val selected = data.value.selected

        // Both checks run before the test, so an empty selection still emits ChatsEmpty when the
        // name is invalid.
        val validName = validateInput(name)
        val validSelected = validateSelected(selected)

        if (validName && validSelected) {
            val folderId = JniChatManager.GetInstance()
                .CreateFolderWithChats(name.toString(), selected.toTypedArray())

            // The screen closes only when the native call returns a non-empty folder id, yet the
            // method still returns true when no id comes back.
            if (!folderId.isNullOrEmpty()) emitEvent(CreationEvent.CloseScreen)

            return true
        }

        return false
    }

    private fun createGroup(name: CharSequence?): Boolean {
        if (validateInput(name)) {
            // Only the group is created here; selected users are added once EventGroupCreated
            // arrives.
            ContactsManagerProvider.getManager().CreateGroup(name.toString())

            return true
        }

        return false
    }

    private fun emitEvent(event: CreationEvent) {
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    private fun getAvatars(selected: Set<String>): Collection<Bitmap> {
        // Folders select chat ids, and every other destination selects contact ids, so the lookup
        // differs.
        return if (destination is CreationDestination.Folder) {
            getChatAvatars(selected)
        } else {
            getContactAvatars(selected)
        }
    }

    private fun getChatAvatars(selected: Set<String>): List<Bitmap> {
        return selected.map { AvatarHelper.getRoundedAvatarByChatId(it) }
    }

    private fun getContactAvatars(selected: Set<String>): List<Bitmap> {
        // At most MAX_AVATARS_COUNT ids are looked up, and contacts that are missing or lack a
        // bitmap are dropped; for example, 6 ids with one unknown give up to 4 bitmaps. Chat
        // avatars are not capped.
        return selected
            .take(MAX_AVATARS_COUNT)
            .mapNotNull { VCEngine.getManagers().data.contactsManager.GetContact(it)?.GetRoundedBitmap() }
            .toList()
    }

    private fun register() {
        // The guard keeps a second register call from throwing and a missing registration from
        // failing on unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun validateSelected(selected: Set<String>): Boolean {
        val isValid = selected.isNotEmpty()

        if (!isValid) emitEvent(CreationEvent.ChatsEmpty)


        return isValid
    }

    fun emitValidationError(input: CharSequence?) {
        val errorMessage = getValidationError(input)

        viewModelScope.launch {
            // A null message means the name is valid, so the hidden-error marker is emitted to
            // clear any shown error.
            if (errorMessage == null) {
                _onError.emit(LongEntityName(HIDED_ERROR_MESSAGE))
            } else {
                when {
                    // A null or blank input maps to EmptyEntityName, and any other message is a
                    // length error.
                    input == null || input.isBlank() -> _onError.emit(EmptyEntityName(errorMessage))
                    else -> _onError.emit(LongEntityName(errorMessage))
                }

            }
        }
    }

    fun firstRequestSelected() {
        val selected = data.value.selected

        // An existing selection is re-announced as it stands, so the destination's initial members
        // are applied only while the selection is empty.
        if (selected.isNotEmpty()) {
            val avatars = getAvatars(selected)

            emitEvent(CreationEvent.SelectedChanged(selected.size, avatars))
            return
        }

        // Channels and chats also include the user's own id; for example, members {a, b} become
        // {a, b, me}, and set union collapses the own id if it is already present.
        val populated = when (destination) {
            is CreationDestination.Channel -> destination.members + MyProfile.GetContact().GetId()
            is CreationDestination.Chat -> destination.members + MyProfile.GetContact().GetId()
            is CreationDestination.Folder -> destination.members
            is CreationDestination.Group -> destination.members
            is CreationDestination.Conference -> {
                ErrorLogger.report("Conference should not be passed to CreateEntityViewModel")
                return
            }
        }

        setSelected(populated)
    }

    fun getValidationError(input: CharSequence?): String? {
        val context = VCEngine.appInfo().appCtx

        // This value is true for a null or blank input, which picks the mandatory-field or hint
        // message.
        val isEntityNameValid =
            input == null || input.isBlank()

        if (isEntityNameValid) {
            return when (destination) {
                is CreationDestination.Channel -> {
                    context.getString(
                        com.prilavel.media.R.string.mandatory_field
                    )
                }

                is CreationDestination.Chat -> {
                    context.getString(
                        com.prilavel.media.R.string.mandatory_field
                    )
                }

                is CreationDestination.Folder -> {
                    context.getString(
                        com.prilavel.media.R.string.folder_name_hint
                    )
                }

                is CreationDestination.Group -> {
                    context.getString(
                        com.prilavel.media.R.string.group_name_hint
                    )
                }

                else -> ""

            }

        } else {
            // A Conference destination yields no limit, so no length error is produced for it.
            val maxCharsCount = when (destination) {
                is CreationDestination.Channel -> MAX_CHAT_NAME_LENGTH
                is CreationDestination.Chat -> MAX_CHAT_NAME_LENGTH
                is CreationDestination.Folder -> MAX_FOLDER_NAME_LENGTH
                is CreationDestination.Group -> MAX_CHAT_NAME_LENGTH
                is CreationDestination.Conference -> {
                    ErrorLogger.report("Unable type Conference")
                    null
                }
            }

            // The input is non-null in this branch because null is handled above; for example, a
            // 25-character folder name against a limit of 20 returns characters_beyond_limit
            // formatted with 25 and 20.
            return if ((maxCharsCount != null) && (input!!.length > maxCharsCount)) context.getString(
                com.prilavel.media.R.string.characters_beyond_limit,
                input.length,
                maxCharsCount
            ) else null
        }
    }

    /**
     * Each create method returns true once the native call has been issued, not when the entity
     * exists; completion arrives through the EventBus handlers.
     */
    fun handleCreate(name: CharSequence?): Boolean {
        when (destination) {
            is CreationDestination.Channel -> return createChannel(name)
            is CreationDestination.Chat -> return createChat(name)
            is CreationDestination.Folder -> return createFolder(name)
            is CreationDestination.Group -> return createGroup(name)
            is CreationDestination.Conference -> ErrorLogger.report("Unable to create for type Conference")
        }

        return false
    }

    fun hasAvatar(): Boolean {
        return data.value.avatar != null
    }

    fun hideValidationError() {
        viewModelScope.launch {
            _onError.emit(LongEntityName(HIDED_ERROR_MESSAGE))
        }
    }

    /**
     * Unregistering here stops EventBus from calling into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        unregister()
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * This handler completes chat creation: it sets the stored avatar, adds each selected id as a
     * participant, then closes the screen.
     */
    fun onEventMainThread(eventOnOwnGroupChatCreated: EventOnOwnGroupChatCreated) {
        val chatId = eventOnOwnGroupChatCreated.chatId

        val avatar = data.value.avatar

        if (avatar != null) {
            val jniChatManager = JniChatManager.GetInstance()
            jniChatManager.SetChatAvatar(chatId, avatar)
        }

        data.value.selected.forEach {
            JniChatManager.GetInstance().AddParticipant(chatId, it, null, false)
        }

        emitEvent(CreationEvent.CloseScreen)
        // The sticky event is removed so that a later registration does not handle the same chat
        // again.
        EventBus.getDefault().removeStickyEvent(eventOnOwnGroupChatCreated)
    }

    fun removeAvatar() {
        data.update { it.copy(avatar = null) }

        emitEvent(CreationEvent.AvatarChanged(null))
    }

    fun setSelected(selected: Set<String>) {
        data.update { it.copy(selected = selected) }

        emitEvent(CreationEvent.SelectedChanged(selected.size, getAvatars(selected)))
    }

    /**
     * True only when getValidationError returns null or an empty string.
     */
    fun validateInput(name: CharSequence?): Boolean =
        getValidationError(name).isNullOrEmpty()

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun onEventMainThread(eventFSMStateChanged: EventFSMStateChanged) {
        val networkEvent = CreationEvent.NetworkStateChanged(
            eventFSMStateChanged.getNewState() == FSM.State.normal
        )
        viewModelScope.launch {
            // Suspends until something collects the event flow, so the network state is not lost
            // to the replay-free flow.
            _event.subscriptionCount.first { it > 0 }
            _event.emit(networkEvent)
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun onEventMainThread(eventGroupCreated: EventGroupCreated) {
        // Adds every selected contact to the newly created group, then closes the screen and
        // clears the sticky event.
        data.value.selected.forEach { participantId ->
            ContactsManagerProvider.getManager().AddUserToGroup(eventGroupCreated.Group.GetId(), participantId)
        }

        emitEvent(CreationEvent.CloseScreen)
        EventBus.getDefault().removeStickyEvent(eventGroupCreated)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun onEventMainThread(eventImageWasSelectedAndCropped: EventImageWasSelectedAndCropped) {
        // Decodes the cropped image from its path, stores it as the avatar and emits AvatarChanged
        // with it.
        val bitmap = SelectImageHelper.decodeFile(eventImageWasSelectedAndCropped.imagePath)

        data.update { it.copy(avatar = bitmap) }

        emitEvent(CreationEvent.AvatarChanged(bitmap))
        EventBus.getDefault().removeStickyEvent(eventImageWasSelectedAndCropped)
    }

    companion object {
        /**
         * Upper bounds for the avatar preview count and the name lengths used by
         * getValidationError.
         */
        private const val MAX_AVATARS_COUNT = 4
        private const val MAX_CHAT_NAME_LENGTH = 256
        private const val MAX_FOLDER_NAME_LENGTH = 20

        private const val HIDED_ERROR_MESSAGE = "0"

        /**
         * Creates a factory that passes the destination into the constructor, since the view model
         * has no no-argument constructor.
         */
        fun provideFactory(destination: CreationDestination) : ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Only CreateEntityViewModel or its supertypes are served; other classes are
                    // reported to ErrorLogger.
                    if (modelClass.isAssignableFrom(CreateEntityViewModel::class.java)) {
                        @Suppress("UNCHECKED_CAST")
                        return CreateEntityViewModel(destination) as T
                    } else {
                        ErrorLogger.report("Unknown ViewModel class")
                    }

                    return null as T
                }
            }
        }
    }
}
