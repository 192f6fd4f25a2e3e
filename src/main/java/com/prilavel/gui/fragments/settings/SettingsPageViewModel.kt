/*
 * Supplies the settings screen with the user's combined status, an update signal and two fixed
 * lists of menu entries, all as LiveData. The constructor fills the status and the lists, then
 * subscribes to EventBus. Rights, picture, details, status and FSM state events then refresh the
 * status or fire the update signal on the main thread, until onCleared unregisters.
 */
package com.prilavel.gui.fragments.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.prilavel.domain.SettingsItem
import com.prilavel.domain.Type
import com.prilavel.media.R as ResourceIds
import com.prilavel.videochat.R
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.FullStatus
import com.vc.data.contacts.MyProfile
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventMyDetailsArrived
import com.vc.events.EventMyExtStatusUpdated
import com.vc.events.EventMyPictureUpdated
import com.vc.events.EventMyStatusUpdated
import com.vc.events.EventUserRightUpdated
import com.vc.jnilib.chat.ChatManagerHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import z4.m_2

class SettingsPageViewModel : ViewModel() {
    private val _status = MutableLiveData<FullStatus.CombinedStatus>()
    val status: LiveData<FullStatus.CombinedStatus> = _status

    /**
     * Carries no data. LiveData notifies active observers on every set, even when the value is the
     * same Unit, so each set acts as a refresh pulse.
     */
    private val _shouldUpdateInfo = MutableLiveData<Unit>()
    val shouldUpdateInfo: LiveData<Unit> = _shouldUpdateInfo

    private val _settingsListFirstBlock: MutableLiveData<List<SettingsItem>> = MutableLiveData()
    private val _settingsListSecondBlock: MutableLiveData<List<SettingsItem>> = MutableLiveData()

    val settingsListFirstBlock: LiveData<List<SettingsItem>> = _settingsListFirstBlock
    val settingsListSecondBlock: LiveData<List<SettingsItem>> = _settingsListSecondBlock

    init {
        _status.value =
            MyProfile.GetContact().GetFullStatus().GetMyCombinedStatus()

        // With the old chat API, the first block is never given a value, so its observers are not
        // called.
        if (ChatManagerHelper.isNewChatApi()) {
            _settingsListFirstBlock.value = m_2.E(
                SettingsItem(
                    Type.FAVOURITES,
                    R.drawable.ic_favourite,
                    ResourceIds.string.favourites))
        }

        // The entries keep this order in the list: calls, memory and network, notifications,
        // appearance, then advanced settings.
        _settingsListSecondBlock.value = m_2.E(
            SettingsItem(
                Type.CALLS_AND_CONFERENCES,
                R.drawable.ic_call_gray,
                ResourceIds.string.calls
            ),

            SettingsItem(
                Type.MEMORY_AND_NETWORK,
                R.drawable.ic_memory,
                ResourceIds.string.memory_and_network
            ),

            SettingsItem(
                Type.NOTIFICATIONS_AND_SOUNDS,
                R.drawable.ic_notification,
                ResourceIds.string.notifications_and_sounds
            ),

            SettingsItem(
                Type.APPEARENCE,
                R.drawable.ic_appearence,
                ResourceIds.string.design
            ),

            SettingsItem(
                Type.ADVANCED_SETTINGS,
                R.drawable.ic_advanced_settings,
                ResourceIds.string.title_settings_toolbar_more
            ))

        // The check avoids the EventBus exception thrown when the same subscriber registers twice.
        // Sticky events already posted are delivered during register, so the status set above may
        // be replaced at once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        // Unregistering stops events from reaching a cleared ViewModel and drops the reference
        // EventBus keeps to it.
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    private fun updateMyInfo() {
        _shouldUpdateInfo.value = Unit
    }

    /**
     * Also fires the update signal, so events that only change the status still refresh observers
     * of shouldUpdateInfo.
     */
    private fun updateMyStatus(info: ContactInfo) {
        _status.value = info.GetFullStatus().GetMyCombinedStatus()
        _shouldUpdateInfo.value = Unit
    }


    /**
     * A rights change only fires the refresh signal; the status stays as it is.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventUserRightUpdated) {
        updateMyInfo()
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyPictureUpdated) {
        updateMyInfo()
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyDetailsArrived) {
        // updateMyStatus already sets shouldUpdateInfo, so this event pulses it twice and its
        // observers run twice.
        updateMyStatus(event.Contact)
        updateMyInfo()
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyStatusUpdated) {
        updateMyStatus(event.Contact)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyExtStatusUpdated) {
        updateMyStatus(event.Contact)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFSMStateChanged) {
        // Reads the status from MyProfile's current contact rather than from the event.
        updateMyStatus(MyProfile.GetContact())
    }
}
