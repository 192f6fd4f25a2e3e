/*
 * Holds the state of a details screen for a group chat or a conference: chat data, avatar bitmap,
 * title and the participant set, each exposed as read-only LiveData. The screen calls
 * launchChatMode or launchConferenceMode first; these load the chat data and then build the
 * participant set in a coroutine. The view model registers with the default EventBus when created
 * and unregisters in onCleared. Its main-thread subscribers refresh the title, avatar or
 * membership only when an event's chatId matches the loaded chat. Participant items can only be
 * built while chat data is set, because createPeer returns null otherwise.
 */
package com.prilavel.gui.fragments.details

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prilavel.media.R
import com.vc.data.chat.ChatData
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.events.chat.EventOnChatAvatarChanged
import com.vc.events.chat.EventOnChatTitleChanged
import com.vc.events.chat.EventOnParticipantAdded
import com.vc.events.chat.EventOnParticipantRemoved
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.views.AvatarView
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import java.util.TreeSet
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ItemInfoViewModel(application: Application) : AndroidViewModel(application) {

    private val _chatData: MutableLiveData<ChatData?> = MutableLiveData()
    val chatData: LiveData<ChatData?>
        get() = _chatData

    private val _avatar: MutableLiveData<Bitmap> = MutableLiveData()
    val avatar: LiveData<Bitmap>
        get() = _avatar

    private val _title: MutableLiveData<String?> = MutableLiveData()
    val title: LiveData<String?>
        get() = _title

    private val _participants: MutableLiveData<Set<ABPeerItem>> = MutableLiveData()
    val participants: LiveData<Set<ABPeerItem>>
        get() = _participants

    /**
     * In TV mode the profile avatar dimension is used, otherwise the tab height; getDimension
     * gives pixels as a float, and toInt truncates it.
     */
    private val imageSize: Int = if (ConfigurationHelper.isAndroidTvMode(application))
        application.resources.getDimension(R.dimen.user_profile_avatar_size).toInt() else
        application.resources.getDimension(R.dimen.tab_height).toInt()

    init {
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun launchChatMode(chatId: String) {
        val chatData = ChatManagerHelper.getChatData(chatId)
        if (chatData != null) {
            // This must be set before fetchParticipants runs, because createPeer reads
            // _chatData.value and returns null without it.
            _chatData.value = chatData
            _avatar.value = AvatarHelper.getMultiAvatarForGroupChat(
                chatData.chatId,
                imageSize,
                AvatarView.AvatarType.CHAT
            )
            _title.value = getChatTitle(chatData.chatId)
            val list: Collection<String> = ChatManagerHelper.getParticipants(chatData.chatId)
            fetchParticipants(list)

        } else {
            // Only the chat data is cleared; the avatar, title and participants keep any earlier
            // values.
            _chatData.value = null
        }
    }

    /**
     * The argument is the current state: true unmutes and false mutes. It does nothing when no
     * chat is loaded.
     */
    fun switchMute(muted: Boolean) {
        _chatData.value?.chatId?.let {
            if (muted) ChatManagerHelper.unmuteChat(it)
            else ChatManagerHelper.muteChat(it)
        }
    }

    /**
     * Returns true only when the user's own role in the loaded chat is admin, and false when no
     * chat is loaded.
     */
    fun canShowHistory(): Boolean {
        val chatId = _chatData.value?.chatId
        return if (chatId == null) false else
            JniChatManager.GetInstance().GetRoleId(
                chatId,
                MyProfile.GetInfo().GetId()
            ) == ABPeerItem.GroupRole.ADMIN.groupRoleId
    }

    fun launchConferenceMode(confId: String, confName: String) {
        _avatar.value = AvatarHelper.getMultiAvatar(confId, AvatarView.AvatarType.CONFERENCE)
        // An empty conference name falls back to the localized "conference" string.
        _title.value =
            confName.ifEmpty { VCEngine.appInfo().appCtx.getString(R.string.conference) }
        // With an empty confId, the chat data and participants stay as they were.
        if (confId.isNotEmpty()) {
            val chatData = ChatManagerHelper.getChatData(confId)
            if (chatData != null) {
                _chatData.value = chatData
                val list: Collection<String> = ChatManagerHelper.getParticipants(chatData.chatId)
                fetchParticipants(list)
            } else {
                _chatData.value = null
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The new items are merged into the existing set when it is mutable, so a second launch adds
     * to the members already present. The user's own item goes in before the others, and the same
     * set instance is mutated and posted again.
     */
    private fun fetchParticipants(participants: Collection<String>) {
        viewModelScope.launch {
            val participantsHash: MutableSet<ABPeerItem> =
                (_participants.value as? MutableSet<ABPeerItem>) ?: TreeSet()
            val participants2 = participants.mapNotNull { createPeer(it) }
            getMe()?.let { participantsHash.add(it) }
            participantsHash.addAll(participants2)
            _participants.postValue(participantsHash)
        }
    }

    /**
     * Members that arrive before the first participant set exists are dropped.
     */
    private fun addMember(memberContactId: String?) {
        if (!memberContactId.isNullOrBlank()) {
            val participantsHash: MutableSet<ABPeerItem>? =
                (_participants.value as? MutableSet<ABPeerItem>)
            if (participantsHash != null) {
                viewModelScope.launch {
                    val member = createPeer(memberContactId) ?: return@launch
                    participantsHash.add(member)
                    _participants.postValue(participantsHash)
                }
            }
        }
    }

    private fun removeMember(memberContactId: String?) {
        if (!memberContactId.isNullOrBlank()) {
            val participantsHash: MutableSet<ABPeerItem>? =
                (_participants.value as? MutableSet<ABPeerItem>)
            if (participantsHash != null) {
                viewModelScope.launch {
                    // Items are matched by contact id, and only the first match is removed.
                    val member = participantsHash.firstOrNull {
                        it.contactInfo?.GetId() == memberContactId
                    } ?: return@launch
                    participantsHash.remove(member)
                    _participants.postValue(participantsHash)
                }
            }
        }
    }

    private fun getMe(): ABPeerItem? {
        // The user's own entry is marked as not deletable.
        return createPeer(MyProfile.GetContact().GetId())?.apply { canDelete = false }
    }

    private fun createPeer(contactId: String): ABPeerItem? {
        val chatData = _chatData.value ?: return null
        return ABPeerItem.CREATOR.createAbPeerItem(contactId)?.apply {
            itemType = AddressBookItem.ItemType.GROUP_CHAT_MEMBER
            this.chatData = chatData
        }
    }

    // A multi-line title is cut to its first line followed by "..."
    private fun getChatTitle(chatId: String): String {
        // Trimming drops leading and trailing characters up to space before the split, so "Team\n"
        // becomes "Team", while "Team\nNotes" becomes "Team...".
        return ChatManagerHelper.getGroupChatTitle(chatId).trim { it <= ' ' }.split("\n").let {
            if (it.size > 1) "${it[0]}..."
            else it[0]
        }
    }

    /**
     * Because these subscribers are sticky, the last matching event is delivered at registration
     * in init, when _chatData is still null, so each handler returns early.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatTitleChanged) {
        val chatId = _chatData.value?.chatId ?: return
        if (chatId == event.chatId) {
            // The title from this event is not cut to one line, unlike the title set by
            // getChatTitle.
            _title.value = ChatManagerHelper.getGroupChatTitle(chatId)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatAvatarChanged) {
        val chatId = _chatData.value?.chatId ?: return
        if (chatId == event.chatId) {
            _avatar.value = AvatarHelper.getMultiAvatarForGroupChat(
                chatId,
                imageSize,
                AvatarView.AvatarType.CHAT
            )
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantAdded) {
        val chatId = _chatData.value?.chatId ?: return
        if (chatId == event.chatId) {
            // The participant's partId is compared with contact ids when the item is later
            // removed.
            addMember(event.participant.partId)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantRemoved) {
        val chatId = _chatData.value?.chatId ?: return
        if (chatId == event.chatId) {
            removeMember(event.partId)
        }
    }

}
