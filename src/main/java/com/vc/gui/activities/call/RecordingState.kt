/*
 * Tracks the current conference's recording picture: the server's recording state, peers whose
 * record request waits for a decision, and peers whose request was accepted. The object registers
 * on the default EventBus when it is first referenced. Its handlers run on the main thread and
 * update three LiveData holders. Most updates copy the current set, change the copy and assign it
 * back, so observers receive a new set instance. Incoming record requests are answered through the
 * JNI manager, based on the user's allowVideoRecordingType preference.
 */
package com.vc.gui.activities.call

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vc.data.enums.AllowedVideoRecordingType
import com.vc.events.EventRecordRequestReceived
import com.vc.interfaces.IContactsManager
import com.vc.interfaces.IPreferenceHolder
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactsManagerProvider
import unnamed.JniManagerProvider

internal object RecordingState {

    /**
     * These are the mutable holders behind the read-only LiveData properties below; only this
     * object writes them.
     */
    private var _serverRecordingState = MutableLiveData(ConfRecordingState.RS_NO_RECORDING)
    private var _recordRequestParticipantList = MutableLiveData(mutableSetOf<String>())
    private var _recordAcceptedParticipantList = MutableLiveData(mutableSetOf<String>())

    val serverRecordingState: LiveData<ConfRecordingState> = _serverRecordingState
    val recordRequestParticipantList: LiveData<MutableSet<String>> = _recordRequestParticipantList
    val recordAcceptedParticipantList: LiveData<MutableSet<String>> = _recordAcceptedParticipantList
    private val contactManager: IContactsManager
        get() = ContactsManagerProvider.getInstance()
    private val jniManager: JniMethodConvention
        get() = JniManagerProvider.getJniManager()

    private val preferenceHolder: IPreferenceHolder
        get() = VCEngine.getManagers().data.preferenceHolder

    /**
     * Returns all three values to their start: RS_NO_RECORDING, and two new empty sets.
     */
    fun clear() {
        _serverRecordingState.value = ConfRecordingState.RS_NO_RECORDING
        _recordRequestParticipantList.value = mutableSetOf()
        _recordAcceptedParticipantList.value = mutableSetOf()

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Runs once, on first reference to the object, so no events reach it until some code touches
     * RecordingState.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Answers a peer's record request. NEVER rejects it, and ALWAYS accepts it.
     * ONLY_FROM_MY_CONTACTS accepts it only when IsInAB finds the peer and otherwise rejects it.
     * BY_REQUEST puts the peer in the request set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRecordRequestReceived) {
        val allowVideoRecordingType = preferenceHolder.allowVideoRecordingType

        // The peer first leaves the accepted set, so a repeat request from a peer already accepted
        // is decided again under the current preference.
        val temps = _recordAcceptedParticipantList.value?.toMutableSet() ?: mutableSetOf()
        temps.remove(event.peerId)
        _recordAcceptedParticipantList.value = temps

        when(allowVideoRecordingType){
            AllowedVideoRecordingType.NEVER -> {
                jniManager.RejectRecordRequest(event.peerId)
            }
            AllowedVideoRecordingType.ALWAYS -> {
                jniManager.AcceptRecordRequest(event.peerId)
                val temp = _recordAcceptedParticipantList.value?.toMutableSet() ?: mutableSetOf()
                temp.add(event.peerId)
                _recordAcceptedParticipantList.value = temp
            }
            AllowedVideoRecordingType.ONLY_FROM_MY_CONTACTS -> {
                if(contactManager.IsInAB(event.peerId)) {
                    jniManager.AcceptRecordRequest(event.peerId)
                    val temp = _recordAcceptedParticipantList.value?.toMutableSet() ?: mutableSetOf()
                    temp.add(event.peerId)
                    _recordAcceptedParticipantList.value = temp
                }
                else
                    jniManager.RejectRecordRequest(event.peerId)
            }
            // No reply goes to the engine here; the peer waits in the request set until an accept
            // or reject event arrives.
            AllowedVideoRecordingType.BY_REQUEST -> {
                _recordRequestParticipantList.value?.add(event.peerId)

                val temp = _recordRequestParticipantList.value?.toMutableSet() ?: mutableSetOf()
                temp.add(event.peerId)
                _recordRequestParticipantList.value = temp
            }
            else -> {
                NoWhenBranchMatchedException()
            }
        }
    }

    override fun toString(): String {
        return "Server rs = $serverRecordingState, req = $recordRequestParticipantList, acept = $recordAcceptedParticipantList}"
    }

    //region OnEvent

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnRecordStateUpdate) {
        // For example, code 1 becomes RS_RECORDING, and an unknown code such as 7 becomes
        // RS_NO_RECORDING. Removing the sticky event afterwards keeps it from being replayed to a
        // later subscriber.
        _serverRecordingState.value = ConfRecordingState.fromInt(event.recordingState)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnAcceptRecordRequest) {
        // The peer moves from the request set to the accepted set; a peer that was never queued
        // still ends up accepted.
        val requested = _recordRequestParticipantList.value?.toMutableSet() ?: mutableSetOf()
        requested.remove(event.peerId)
        _recordRequestParticipantList.value = requested
        val accepted = _recordAcceptedParticipantList.value?.toMutableSet() ?: mutableSetOf()
        accepted.add(event.peerId)
        _recordAcceptedParticipantList.value = accepted
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnRejectRecordRequest) {
        // This drops the peer from pending requests only and leaves the accepted set unchanged.
        val temp = _recordRequestParticipantList.value?.toMutableSet() ?: mutableSetOf()
        temp.remove(event.peerId)
        _recordRequestParticipantList.value = temp
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantStopRecord) {
        // This drops the peer from the accepted set and leaves pending requests unchanged.
        val temp = _recordAcceptedParticipantList.value?.toMutableSet() ?: mutableSetOf()
        temp.remove(event.peerId)
        _recordAcceptedParticipantList.value = temp
        EventBus.getDefault().removeStickyEvent(event)
    }
}
