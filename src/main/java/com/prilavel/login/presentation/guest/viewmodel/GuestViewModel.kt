/*
 * Holds the guest-login screen state, which toggles between input and confirm, and reports whether
 * a conference join succeeded. The model registers itself on the default EventBus when it is
 * created and unregisters in onCleared. Join results therefore reach it on the main thread only
 * while it is alive. provideGuestName passes the entered name, with the stored conference id, to
 * the native handler.
 */
package com.prilavel.login.presentation.guest.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prilavel.login.domain.conference.ConferenceSessionData
import com.prilavel.login.presentation.guest.model.ConfirmState
import com.prilavel.login.presentation.guest.model.GuestLoginState
import com.prilavel.login.presentation.guest.model.InputState
import com.vc.data.enums.RejectCause
import com.vc.events.EventConferenceJoinResult
import com.vc.jnilib.callbacks.VisicallHandler
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

internal class GuestViewModel() : ViewModel() {

    private val _state = MutableLiveData<GuestLoginState>()
    val state: LiveData<GuestLoginState> get() = _state

    private val _conferenceJoinOk = MutableLiveData<Boolean>()
    val conferenceJoinOk: LiveData<Boolean> get() = _conferenceJoinOk
    //region Life cycle methods
    init {
        _state.value = InputState
        _conferenceJoinOk.value = false
        // Registration is guarded so that a second register call on the same instance cannot
        // throw.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
    //endregion

    //region Events
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onEventConferenceJoinResult(eventBusData: EventConferenceJoinResult) {
        // This is true only for JOIN_OK with an event conference id that differs from the stored
        // one. A JOIN_OK whose id equals ConferenceSessionData.id yields false.
        _conferenceJoinOk.value = eventBusData.JoinResult == RejectCause.JOIN_OK && eventBusData.ConferenceId != ConferenceSessionData.id
        // Clears any sticky copy of this event so it is not redelivered to later sticky
        // subscribers.
        EventBus.getDefault().removeStickyEvent(eventBusData)
    }
    //endregion

    fun provideGuestName(displayname: String?) {
        // A null or empty name clears the stored conference id, so the handler receives null as
        // the id.
        if(displayname.isNullOrEmpty() ) {
            ConferenceSessionData.id = null
        }
        VisicallHandler.GuestNameProvided(ConferenceSessionData.id, displayname)
    }

    fun switchState() {
        // Any other value, including null, leaves the state unchanged.
        when(_state.value) {
            ConfirmState -> _state.value = InputState
            InputState -> _state.value = ConfirmState
            else -> Unit
        }
    }
}
