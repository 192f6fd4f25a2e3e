/*
 * Holds the pre-join equipment state for a conference: camera and microphone on/off, the audio
 * device list, the selected audio device with its player mute flag, and an avatar. From creation
 * it listens on the default EventBus, where sticky audio and video events update the LiveData on
 * the main thread and are then removed; it also starts video capture, which onCleared stops. The
 * toggle actions act only after the matching permission check and otherwise publish the permission
 * to request. launchRightMode must run before joinConference, which does nothing while no mode is
 * set.
 */
package com.prilavel.gui.login.conference.viewmodel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.util.Log

import androidx.activity.b_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.prilavel.gui.login.conference.model.ConferenceSessionData
import com.prilavel.gui.login.conference.model.ConnectMode
import com.prilavel.gui.login.conference.model.Guest
import com.prilavel.gui.login.conference.model.LoggedIn
import com.vc.data.contacts.MyProfile
import com.vc.events.EventAudioDeviceButtonClicked
import com.vc.intent.EventAudioDeviceListChanged
import com.vc.intent.EventAudioDeviceState
import com.vc.events.EventAudioState
import com.vc.events.EventVideoManagerState
import com.vc.gui.logic.AvatarHelper
import com.vc.hwlib.audio.AudioDevicePair
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine

import org.greenrobot.eventbus.ThreadMode

class EquipmentViewModel : ViewModel() {

    private val TAG = "EquipmentViewModel"

    /**
     * Exposed only as a plain value through currentMode, not as LiveData, so nothing observes mode
     * changes.
     */
    private val _mode = MutableLiveData<ConnectMode>()
    val currentMode: ConnectMode?
        get() = _mode.value

    private val _requestPermission = MutableLiveData<String>()
    val requestPermission: LiveData<String>
        get() = _requestPermission

    private val _cameraState = MutableLiveData(false)
    val cameraState: LiveData<Boolean>
        get() = _cameraState

    private val _micState = MutableLiveData(false)
    val micState: LiveData<Boolean>
        get() = _micState

    private val _audioDevices = MutableLiveData<List<AudioDevicePair>>(emptyList())
    val audioDevices: LiveData<List<AudioDevicePair>>
        get() = _audioDevices

    /**
     * First is the current audio device pair, second whether the player is muted.
     */
    private val _selectedAudioDevice =
        MutableLiveData<Pair<AudioDevicePair, Boolean>>()
    val selectedAudioDevice: LiveData<Pair<AudioDevicePair, Boolean>>
        get() = _selectedAudioDevice

    private val _avatar = MutableLiveData<Bitmap>()
    val avatar: LiveData<Bitmap>
        get() = _avatar

    init {
        // Registering with sticky subscribers delivers any stored sticky audio or video events at
        // once; the isRegistered check avoids EventBus rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val audioManager = PrilavelAudioManager.Instance()
        audioManager.RequestAudioState()
        VideoDeviceManager.Instance().RequestVideoState()
        // Capture is started with this view model as owner and stopped in onCleared with the same
        // owner, so the two calls must stay paired.
        VideoDeviceManager.Instance().StartCapture(this)
    }

    /**
     * Counts as granted only when b_2.a returns PERMISSION_GRANTED; any other value is treated as
     * denied.
     */
    private fun hasPermission(permission: String) = b_2.a(permission) == PackageManager.PERMISSION_GRANTED

    fun launchRightMode(mode: ConnectMode) {
        _mode.value = mode
        // A guest gets a text avatar built from guestName; a logged-in user gets the profile's
        // rounded bitmap.
        _avatar.value = when (mode) {
            is Guest -> AvatarHelper.getTextAvatar(AvatarHelper.NORMAL_AVATAR_SIZE, "", mode.guestName, true)
            is LoggedIn -> MyProfile.GetContact().GetRoundedBitmap()
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        VideoDeviceManager.Instance().StopCapture(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventVideoManagerState) {
        Log.d(TAG, "VideoEnabled = ${event.VideoEnabled}")
        _cameraState.value = event.VideoEnabled
        // Removing the sticky event keeps it from being replayed on a later registration, such as
        // the next instance of this view model.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * With RECORD_AUDIO granted, reports the permission to the audio manager and toggles recorder
     * mute; otherwise emits RECORD_AUDIO on requestPermission for the UI to ask, and no toggle
     * happens on this call.
     */
    fun switchMicrophone() {
        when {
            hasPermission(RECORD_AUDIO) -> {
                val audioManager = PrilavelAudioManager.Instance()
                audioManager.RecordPermissionGranted(true)
                audioManager.MuteRecorderSwitch()
            }

            else -> _requestPermission.value = RECORD_AUDIO
        }
    }

    /**
     * Same pattern as switchMicrophone but for CAMERA, toggling video with USER as the change
     * cause.
     */
    fun switchVideo() {
        when {
            hasPermission(CAMERA) -> {
                val videoDeviceManager = VideoDeviceManager.Instance()
                videoDeviceManager.SetCameraPermission(true)
                videoDeviceManager.SwitchVideoEnabled(DeviceConfig.DeviceChangingCause.USER)
            }

            else -> _requestPermission.value = CAMERA
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioDeviceState) {
        Log.d(TAG, "RecorderIsMute = ${event.RecorderIsMute}; PlayerIsMute = ${event.PlayerIsMute}")
        // micState is the inverse of the mute flag, e.g. RecorderIsMute = false gives true.
        _micState.value = !event.RecorderIsMute
        _selectedAudioDevice.value = Pair(event.CurrentPair, event.PlayerIsMute)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioState) {
        Log.d(TAG, "RecorderIsMute = ${event.MuteRecorder}; AudioPairs = ${event.AudioPairs}")
        _micState.value = !event.MuteRecorder
        _audioDevices.value = event.AudioPairs
        _selectedAudioDevice.value = Pair(event.SelectedPair, event.MutePlayer)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioDeviceListChanged) {
        Log.d(TAG, "AudioDeviceListChanged ${event.fullList}")
        _audioDevices.value = event.fullList
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioDeviceButtonClicked) {
        Log.d(TAG, "AudioDeviceButtonClicked")
        // The click event carries only the device, so the previous player mute flag is kept, or
        // false if no device was selected yet.
        val wasMuted = _selectedAudioDevice.value?.second ?: false
        _selectedAudioDevice.value = Pair(event.audioDevicePair, wasMuted)
        EventBus.getDefault().removeStickyEvent(event)
    }

    fun joinConference() {
        // Returns silently while launchRightMode has not set a mode.
        when (val mode = _mode.value ?: return) {
            is Guest -> {
                val confId = ConferenceSessionData.id
                Log.d(TAG, "Provide guest name ${mode.guestName} to conference $confId")
                // A guest does not join directly; the name and stored conference id are handed to
                // the handler instead.
                VisicallHandler.GuestNameProvided(confId, mode.guestName)
            }

            is LoggedIn -> {
                val confId = ConferenceSessionData.id
                Log.d(TAG, "Join to conference $confId")
                val jni = VCEngine.getManagers().appLogic.jniManager
                jni.JoinConference(confId)
            }
        }
    }

    companion object {
        const val CAMERA = android.Manifest.permission.CAMERA
        const val RECORD_AUDIO = android.Manifest.permission.RECORD_AUDIO
    }
}
