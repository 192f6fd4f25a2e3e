/*
 * Holds the camera, microphone and audio-device state shown before joining a conference, and
 * starts the join itself. The state arrives as sticky EventBus events on the main thread, and each
 * handler removes its event once it has applied it. launchRightMode must run before
 * joinConference, because the join silently does nothing until a mode is set. The mic and camera
 * toggles first check the runtime permission and, if it is missing, only emit a request for the UI
 * to handle. Video capture and bus registration begin in init and are undone in onCleared.
 */
package com.prilavel.login.presentation.equipment.viewmodel

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.login.domain.conference.ConferenceSessionData
import com.prilavel.login.presentation.equipment.model.ConnectMode
import com.prilavel.login.presentation.equipment.model.Guest
import com.prilavel.login.presentation.equipment.model.LoggedIn
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.RejectCause
import com.vc.events.EventAudioDeviceButtonClicked
import com.vc.intent.EventAudioDeviceListChanged
import com.vc.intent.EventAudioDeviceState
import com.vc.events.EventAudioState
import com.vc.events.EventConferenceJoinResult
import com.vc.events.EventVideoManagerState
import com.vc.gui.logic.AvatarHelper
import com.vc.hwlib.audio.AudioDevicePair
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.PermissionHelper

class EquipmentViewModel : ViewModel() {

    private val TAG = "EquipmentViewModel"

    companion object {
        /**
         * The permission string emitted through requestPermission tells the UI which permission to
         * ask for.
         */
        const val RECORD_AUDIO: String = Manifest.permission.RECORD_AUDIO
        const val CAMERA: String = Manifest.permission.CAMERA
    }

    /**
     * Stays null until launchRightMode sets it.
     */
    private val _mode = MutableLiveData<ConnectMode>()

    /**
     * The flow from receiveAsFlow hands each value to one collector only, and nothing is replayed
     * after a configuration change, unlike LiveData.
     */
    private val _requestPermission = Channel<String>()
    val requestPermission = _requestPermission.receiveAsFlow()

    internal val _requestCloseFragment = Channel<Unit>()
    val requestCloseFragment = _requestCloseFragment.receiveAsFlow()

    /**
     * Both start as off until the first video or audio state event arrives.
     */
    private val _cameraState = MutableLiveData(false)
    private val _micState = MutableLiveData(false)
    private val _avatar = MutableLiveData<Bitmap?>()
    private val _audioDevices = MutableLiveData<List<AudioDevicePair>>(listOf())
    /**
     * The second value is whether the player is muted, not the mic.
     */
    private val _selectedAudioDevice = MutableLiveData<Pair<AudioDevicePair, Boolean>>()

    fun setVideoOrientation(orientation: Int) {
        VideoDeviceManager.Instance().OnScreenOrientationChanged(orientation)
    }

    /**
     * If the permission is missing, nothing is toggled; the user has to tap again after granting
     * it.
     */
    fun switchMicrophone() {
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            sendRequestPermission(RECORD_AUDIO)
        } else {
            PrilavelAudioManager.recordPermissionGranted(true)
            PrilavelAudioManager.muteRecorderSwitch()
        }
    }

    fun switchVideo() {
        if (!hasPermission(Manifest.permission.CAMERA)) {
            sendRequestPermission(CAMERA)
        } else {
            VideoDeviceManager.Instance().SetCameraPermission(true)
            VideoDeviceManager.Instance().SwitchVideoEnabled(DeviceConfig.DeviceChangingCause.USER)
        }
    }

    private fun sendRequestPermission(permission: String) {
        // send suspends until a collector receives the value, so it runs in a coroutine that is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            _requestPermission.send(permission)
        }
    }

    private fun hasPermission(permission: String): Boolean {
        return PermissionHelper.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    fun joinConference() {
        // Returns silently if launchRightMode was never called.
        val mode = _mode.value ?: return
        val confId = ConferenceSessionData.id
        // Guest sends the name for the current conference id, and LoggedIn joins by id; success
        // arrives later as EventConferenceJoinResult.
        when (mode) {
            is Guest -> {
                AppLogger.d(TAG, "Provide guest name ${mode.guestName} to conference $confId")
                VisicallHandler.GuestNameProvided(confId, mode.guestName)
            }

            is LoggedIn -> {
                AppLogger.d(TAG, "Join to conference $confId")
                val jniManager = VCEngine.getManagers().getAppLogic().getJniManager()
                jniManager.JoinConference(confId)
            }
        }
    }

    init {
        // EventBus throws on a second register, so registration is guarded. Registering replays
        // pending sticky events at once, which works because the LiveData fields they write are
        // declared above this block.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val videoDeviceManager = VideoDeviceManager.Instance()
        videoDeviceManager.RequestVideoState()
        // Capture is tied to this instance as owner; onCleared stops it with the same owner.
        videoDeviceManager.StartCapture(this)
    }

    /**
     * Uses setValue, so it must be called on the main thread. For example, Guest("Ann") gets a
     * text avatar built from "Ann".
     */
    fun launchRightMode(mode: ConnectMode) {
        _mode.value = mode
        _avatar.value = when (mode) {
            is Guest -> {
                AvatarHelper.getTextAvatar(
                    AvatarHelper.NORMAL_AVATAR_SIZE,
                    "",
                    mode.guestName,
                    true
                )
            }

            is LoggedIn -> {
                MyProfile.GetContact().GetRoundedBitmap()
            }
        }
    }

    override fun onCleared() {
        // Mirrors init: unregister first so no event writes to a cleared view model, then stop
        // capture.
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        VideoDeviceManager.Instance().StopCapture(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(state: EventAudioState) {
        AppLogger.d(TAG, "RecorderIsMute = ${state.MuteRecorder}; AudioPairs = ${state.AudioPairs}")
        // The mic flag is the inverse of mute, so MuteRecorder = true shows the mic as off.
        _micState.value = !state.MuteRecorder
        _audioDevices.value = state.AudioPairs
        _selectedAudioDevice.value = Pair(state.SelectedPair, state.MutePlayer)
        // Removing the sticky event stops it from being replayed to the next subscriber, which
        // might be an older state.
        EventBus.getDefault().removeStickyEvent(state)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(state: EventAudioDeviceState) {
        AppLogger.d(
            TAG,
            "RecorderIsMute = ${state.RecorderIsMute}; PlayerIsMute = ${state.PlayerIsMute}"
        )
        _micState.value = !state.RecorderIsMute
        // Unlike EventAudioState, this leaves the device list unchanged.
        _selectedAudioDevice.value = Pair(state.CurrentPair, state.PlayerIsMute)
        EventBus.getDefault().removeStickyEvent(state)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(state: EventVideoManagerState) {
        AppLogger.d(TAG, "VideoEnabled = ${state.VideoEnabled}")
        _cameraState.value = state.VideoEnabled
        EventBus.getDefault().removeStickyEvent(state)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(changed: EventAudioDeviceListChanged) {
        AppLogger.d(TAG, "AudioDeviceListChanged ${changed.fullList}")
        // Replaces only the list; the current selection is kept even if it is no longer in the new
        // list.
        _audioDevices.value = changed.fullList
        EventBus.getDefault().removeStickyEvent(changed)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(clicked: EventAudioDeviceButtonClicked) {
        AppLogger.d(TAG, "AudioDeviceButtonClicked")
        // Keeps the player-mute flag from the last state, or false if no audio state has arrived
        // yet.
        val mutePlayer = _selectedAudioDevice.value?.second ?: false
        _selectedAudioDevice.value = Pair(clicked.audioDevicePair, mutePlayer)
        EventBus.getDefault().removeStickyEvent(clicked)
    }

    /**
     * Only a join result posted while this screen is open counts; the sticky one left by an earlier
     * join stays for the call screen and is not replayed here.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(result: EventConferenceJoinResult) {
        AppLogger.d(TAG, "EventConferenceJoinResult")
        viewModelScope.launch {
            // Any result other than JOIN_OK is only logged here; the screen stays open.
            if (result.JoinResult == RejectCause.JOIN_OK) {
                _requestCloseFragment.send(Unit)
            }
        }
    }

    /**
     * A plain snapshot of the mode, not observable.
     */
    val currentMode get() = _mode.value
    val cameraState: LiveData<Boolean> get() = _cameraState
    val micState: LiveData<Boolean> get() = _micState
    val avatar: LiveData<Bitmap?> get() = _avatar
    val audioDevices: LiveData<List<AudioDevicePair>> get() = _audioDevices
    val selectedAudioDevice: LiveData<Pair<AudioDevicePair, Boolean>> get() =
        _selectedAudioDevice
}
