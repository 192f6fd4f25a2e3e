/*
 * Holds the current user's profile state for a bottom sheet and keeps it current: the
 * do-not-disturb flag and its expiry, the status description and its expiry, the emoji, the
 * avatar, the display name, and whether status-change buttons should be shown. Starting values
 * come from MyProfile and PreferencesManager at construction. After that, the class registers with
 * EventBus, and sticky event handlers re-read the profile to push new values into the flows.
 * setDND, setOnline and setEmoji send changes through UpdateStatus on the JNI manager, and the DND
 * calls also set isInDND locally. Registration in init is paired with unregistration in onCleared.
 */
package com.prilavel.gui.profile_bottom_sheet.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.extended_status.model.getStringDateTime
import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.PresenceStatus
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventContactsUpdated
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventMyExtStatusUpdated
import com.vc.events.EventMyPictureUpdated
import com.vc.events.EventMyStatusUpdated
import com.vc.jnilib.data.VariantData
import com.vc.model.VCEngine
import com.vc.utils.LibUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.JniManagerProvider

class ProfileBottomSheetViewModel(val app: Application) : AndroidViewModel(app) {

    private val _isInDND = MutableStateFlow(false)
    val isInDND: StateFlow<Boolean> = _isInDND.asStateFlow()

    private val _shouldShowChangeStatusButtons = MutableStateFlow(false)
    val shouldShowChangeStatusButtons = _shouldShowChangeStatusButtons.asStateFlow()

    /**
     * With replay = 1, a collector that subscribes late still gets the last value, but there is no
     * initial value, so collectors see nothing until the first emit.
     */
    private val _statusDescription = MutableSharedFlow<String>(
        replay = 1
    )
    val statusDescription = _statusDescription.asSharedFlow()

    private val _statusDescriptionDuration = MutableSharedFlow<String>(
        replay = 1
    )
    val statusDescriptionDuration = _statusDescriptionDuration.asSharedFlow()

    private val _dndDuration = MutableSharedFlow<String>(
        replay = 1
    )

    val dndDuration = _dndDuration.asSharedFlow()

    private val _emoji = MutableSharedFlow<String>(
        replay = 1
    )
    val emoji = _emoji.asSharedFlow()

    /**
     * The avatar and display name are read at construction, and the name falls back to an empty
     * string when the profile has none.
     */
    private val _avatar = MutableStateFlow(MyProfile.GetContact().GetRoundedBitmap())
    val avatar = _avatar.asStateFlow()

    private val _displayName =
        MutableStateFlow(MyProfile.GetContact().GetDisplayName() ?: "")
    val displayName = _displayName.asStateFlow()

    /**
     * An expiry of 0 means there is no end time and shows the permanent label; any other value is
     * formatted as a date-time inside the until-selected-time string.
     */
    private fun formattedDNDDuration(dndDuration: Long) = if (dndDuration == 0L) {
        app.getString(R.string.permanent)
    } else {
        app.getString(R.string.until_selected_time, getStringDateTime(dndDuration))
    }

    /**
     * Unlike the DND formatter, a zero expiry here gives an empty string, so no duration text is
     * shown.
     */
    private fun formattedStatusDescriptionDuration(statusDescriptionDuration: Long) =
        if (statusDescriptionDuration == 0L) {
            ""
        } else {
            app.getString(
                R.string.until_selected_time,
                getStringDateTime(statusDescriptionDuration)
            )
        }

    private fun getPresenceStatus(): PresenceStatus =
        LibUtils.getInstance().getStatus(MyProfile.getMyId()).GetPresenceStatus()

    /**
     * Uses the live description first, then the cached preference, which itself falls back to the
     * generic status label.
     */
    private fun initStatus() {
        val extStatus = MyProfile.GetContact().GetExtStatus()
        viewModelScope.launch {
            var description = extStatus.GetDescription() ?: ""
            if (description.isEmpty()) {
                description = getCachedStatusDescription()
            }
            _statusDescription.emit(description)
            _statusDescriptionDuration.emit(
                formattedStatusDescriptionDuration(
                    extStatus.GetExpiryData().GetDescriptionExpiry()
                )
            )
        }
    }

    /**
     * Sticky subscriptions receive their last posted events when registered, so the starting
     * values may be replaced right after construction.
     */
    init {
        refreshDndState()
        initStatus()
        EventBus.getDefault().register(this)
    }

    private fun isDNDActivated(): Boolean {
        return MyProfile.GetContact().GetExtStatus().IsDND()
    }

    fun getCachedEmoji(): String = PreferencesManager.getInstance().emojiCode ?: ""

    /**
     * An empty stored description is replaced with the status string resource.
     */
    fun getCachedStatusDescription(): String {
        var description = PreferencesManager.getInstance().extStatusDescription
        if (description.isEmpty()) {
            description = app.getString(R.string.status)
        }
        return description
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * Reacts only when the user's own id is among the updated contacts, and stops at the first
     * match. An empty display name is ignored, so the previous name stays.
     */
    fun onEventMainThread(event: EventContactsUpdated) {
        val myId = MyProfile.getMyId()
        if (event.Contacts.isEmpty()) {
            return
        }
        for (i in event.Contacts.indices) {
            if (event.Contacts[i].GetId() == myId) {
                val name = MyProfile.GetContact().GetDisplayName() ?: ""
                if (name.isNotEmpty()) {
                    _displayName.value = name
                }
                return
            }
        }
    }

    /**
     * This is public so the UI can re-read the state. isInDND is set at once, while the DND
     * duration is emitted from a coroutine.
     */
    fun refreshDndState() {
        _isInDND.value = isDNDActivated()
        viewModelScope.launch {
            _dndDuration.emit(
                formattedDNDDuration(
                    MyProfile.GetContact().GetExtStatus().GetExpiryData().GetDNDExpiry()
                )
            )
        }
    }

    /**
     * Does nothing when DND is already on. The current presence status is passed unchanged, and
     * only the do-not-disturb key is set. isInDND is set locally without waiting for
     * EventMyExtStatusUpdated, which later re-reads the real value.
     */
    fun setDND() {
        if (isDNDActivated()) return

        JniManagerProvider.getJniManager().UpdateStatus(
            getPresenceStatus(),
            "status_do_not_disturb",
            VariantData(true)
        )
        viewModelScope.launch {
            _isInDND.emit(true)
        }
    }

    /**
     * Nothing is emitted locally here; the emoji flow updates when EventMyExtStatusUpdated
     * arrives.
     */
    fun setEmoji(code: String) {
        VCEngine.getManagers().appLogic.jniManager.UpdateStatus(
            getPresenceStatus(),
            "emoji",
            VariantData(code)
        )
    }

    /**
     * Mirrors setDND: it returns early when DND is already off, then clears the flag and resets
     * the DND expiry.
     */
    fun setOnline() {
        if (!isDNDActivated()) {
            return
        }
        JniManagerProvider.getJniManager().UpdateStatus(
            getPresenceStatus(),
            "status_do_not_disturb",
            VariantData(false)
        )
        VCEngine.getManagers().appLogic.jniManager.ResetExtStatusExpiry("status_do_not_disturb")
        viewModelScope.launch {
            _isInDND.emit(false)
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * The buttons are shown only while the presence status is ONLINE.
     */
    fun onEventMainThread(event: EventMyStatusUpdated) {
        viewModelScope.launch {
            _shouldShowChangeStatusButtons.emit(getPresenceStatus() == PresenceStatus.ONLINE)
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * The buttons are hidden during connect or login and follow the presence status in the normal
     * state; any other state leaves the value unchanged.
     */
    fun onEventMainThread(event: EventFSMStateChanged) {
        viewModelScope.launch {
            if (event.getNewState() == com.vc.jnilib.FSM.State.connect || event.getNewState() == com.vc.jnilib.FSM.State.login) {
                _shouldShowChangeStatusButtons.emit(false)
            } else if (event.getNewState() == com.vc.jnilib.FSM.State.normal) {
                _shouldShowChangeStatusButtons.emit(getPresenceStatus() == PresenceStatus.ONLINE)
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * The sticky picture event is removed after it is handled, so a later registration does not
     * apply it again.
     */
    fun onEventMainThread(event: EventMyPictureUpdated) {
        _avatar.value = MyProfile.GetContact().GetRoundedBitmap()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * Re-reads the whole extended status and emits every derived flow. An empty description falls
     * back to the status label directly, without checking the cached preference as initStatus
     * does.
     */
    fun onEventMainThread(event: EventMyExtStatusUpdated) {
        viewModelScope.launch {
            val status = MyProfile.GetContact().GetExtStatus()
            _isInDND.emit(status.IsDND())
            val description = status.GetDescription()
            _statusDescription.emit(description.ifEmpty { app.getString(R.string.status) })
            val descriptionExpiry = status.GetExpiryData().GetDescriptionExpiry()
            _statusDescriptionDuration.emit(formattedStatusDescriptionDuration(descriptionExpiry))
            val dndExpiry = status.GetExpiryData().GetDNDExpiry()
            _dndDuration.emit(formattedDNDDuration(dndExpiry))
            _emoji.emit(status.GetEmoji())
        }
    }
}
