/*
 * Exposes the live conference participant list and one-off UI signals to a view. Participant
 * changes from ParticipantsStorage and permission or chat events from EventBus all arrive here.
 * Each storage change reloads the whole list and re-emits it through a replaying flow. Bus events
 * are forwarded as flow emissions launched in viewModelScope. Observer and bus registrations made
 * at construction are undone in onCleared.
 */
package com.prilavel.gui.fragments.conference.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vc.data.chat.ChatIntentData
import com.vc.data.conference.ParticipantItem
import com.vc.data.conference.ParticipantsObserver
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.events.EventShowChatFragment
import com.vc.events.chat.EventPermissionsUpdated
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.SessionInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConferenceMembersViewModel : ViewModel(), ParticipantsObserver {

    init {
        EventBus.getDefault().register(this)
        ParticipantsStorage.attachObserver(this)
        loadParticipants()
    }

    /**
     * replay = 1 keeps the latest list, so a collector that subscribes later gets the current
     * participants at once.
     */
    private val _participants = MutableSharedFlow<List<ParticipantItem>>(replay = 1)
    val participants: SharedFlow<List<ParticipantItem>> = _participants.asSharedFlow()

    /**
     * No replay or buffer: if nothing is collecting, an emitted value is dropped rather than
     * queued.
     */
    private val _onShowChatFragment = MutableSharedFlow<ChatIntentData>()
    val onShowChatFragment: SharedFlow<ChatIntentData> = _onShowChatFragment.asSharedFlow()

    private val _onMyRoleChanged = MutableSharedFlow<Unit>()
    val onMyRoleChanged: SharedFlow<Unit> = _onMyRoleChanged.asSharedFlow()

    /**
     * Detaching from storage and the bus stops both from calling into this view model once it is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        ParticipantsStorage.detachObserver(this)
        EventBus.getDefault().unregister(this)
    }

    private fun loadParticipants() {
        viewModelScope.launch {
            // toList copies the storage contents, so the emitted list does not change when storage
            // changes later.
            val participantItems = ParticipantsStorage.participants.toList()
            _participants.emit(participantItems)
        }
    }

    /**
     * apply runs with the URL as this and returns it, so the result is true only when a URL
     * existed and was placed on the clipboard.
     */
    fun copyLink(): Boolean  = SessionInfo.connectionUrl()?.apply {
            val clipboard = VCEngine.appInfo().appCtx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("", this)
            clipboard.setPrimaryClip(clip)
        } != null

    /**
     * Sticky delivery also hands over the last posted event at registration; only updates whose
     * peerId matches the local user signal a role change.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(conferenceUpdate: EventPermissionsUpdated) {
        if (conferenceUpdate.peerId == MyProfile.getMyId()) {
            viewModelScope.launch {
                _onMyRoleChanged.emit(Unit)
            }
        }
    }

    /**
     * A full update and a single-participant update both reload the entire list; the index is not
     * used.
     */
    override fun onParticipantsUpdate() = loadParticipants()

    override fun onParticipantUpdate(i: Int) = loadParticipants()

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventShowChatFragment) {
        viewModelScope.launch {
            _onShowChatFragment.emit(event.chatIntentData)
        }
        // Removing the sticky event stops it from being delivered again to the next subscriber
        // that registers.
        EventBus.getDefault().removeStickyEvent(event)
    }


}
