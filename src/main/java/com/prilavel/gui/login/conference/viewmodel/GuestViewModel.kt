/*
 * Tracks the guest login screen: a two-step input and confirm state, whether a conference join
 * succeeded, and the conference id that needs a password. It listens on the default EventBus from
 * creation until onCleared. Join results and password-required events arrive on the main thread
 * and update the LiveData, and provideGuestName passes the entered name with the stored conference
 * id to VisicallHandler.
 */
package com.prilavel.gui.login.conference.viewmodel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.prilavel.gui.login.conference.model.ConferenceSessionData
import com.prilavel.gui.login.conference.model.ConfirmState
import com.prilavel.gui.login.conference.model.GuestLoginState
import com.prilavel.gui.login.conference.model.InputState
import com.vc.data.enums.RejectCause
import com.vc.events.EventConferenceJoinResult
import com.vc.events.EventConferencePasswordRequired
import com.vc.jnilib.callbacks.VisicallHandler

import org.greenrobot.eventbus.ThreadMode

class GuestViewModel : ViewModel() {

    private val _state = MutableLiveData<GuestLoginState>()
    val state: LiveData<GuestLoginState>
        get() = _state

    private val _conferenceJoinOk = MutableLiveData<Boolean>()
    val conferenceJoinOk: LiveData<Boolean>
        get() = _conferenceJoinOk

    private val _shouldShowPwdDialog = MutableLiveData<String>()
    val shouldShowPwdDialog: LiveData<String>
        get() = _shouldShowPwdDialog

    init {
        // Starts in InputState with no successful join.
        _state.value = InputState
        _conferenceJoinOk.value = false
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onEventConferenceJoinResult(event: EventConferenceJoinResult) {
        _conferenceJoinOk.value = event.JoinResult == RejectCause.JOIN_OK &&
                event.ConferenceId != ConferenceSessionData.id
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventConferencePasswordRequired(event: EventConferencePasswordRequired) {
        val confId = event.confId
        // Only a non-empty id together with CONFERENCE_PASSWORD_REQUIRED shows the dialog and
        // consumes the event; any other event of this type stays stored as sticky.
        if (!confId.isNullOrEmpty() &&
            event.joinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED) {
            _shouldShowPwdDialog.value = event.confId
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    fun switchState() {
        // Toggles between InputState and ConfirmState; any other or null state leaves the value
        // unchanged.
        _state.value = when (_state.value) {
            InputState -> ConfirmState
            ConfirmState -> InputState
            else -> return
        }
    }

    fun provideGuestName(name: String?) {
        // A null or empty name clears the stored conference id, so the handler then receives null
        // as the id as well.
        if (name.isNullOrEmpty()) {
            ConferenceSessionData.id = null
        }
        VisicallHandler.GuestNameProvided(ConferenceSessionData.id, name)
    }
}
