/*
 * ViewModel that keeps the TV home screen's camera and microphone button states in step with the
 * video engine, stored preferences and runtime permissions. On construction it registers with
 * EventBus, builds both button states from preferences and applies the stored camera-off choice to
 * VideoDeviceManager. Sticky main-thread events update device counts, the camera list, the current
 * camera id and PTZ availability, and camera state events write the preference back. Clicks either
 * toggle a device or set NO_PERMISSION and emit on requestPermission, true for audio and false for
 * camera. The EventBus registration is undone in onCleared.
 */
package com.prilavel.tv.gui.fragments.home.view_models

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import androidx.lifecycle.ViewModel

import com.prilavel.libs.TCLedManager
import com.prilavel.tv.gui.fragments.home.model.ButtonState
import com.prilavel.tv.utils.PermissionsManagerDelegate
import com.vc.data.preference.PreferencesManager
import com.vc.intent.EventAudioDeviceListChanged
import com.vc.events.EventVideoDeviceList
import com.vc.events.EventVideoDeviceListChanged
import com.vc.events.EventVideoManagerState
import com.vc.gui.logic.ThemeChangeListener
import com.vc.hwlib.DeviceInfo
import com.vc.hwlib.video.VideoDevice
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine

import java.util.ArrayList

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.Subscribe

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class TvVideoAudioButtonsController : ViewModel(), ThemeChangeListener {

    private val _cameraButtonState: MutableStateFlow<ButtonState>
    val cameraButtonState: StateFlow<ButtonState>

    private val _micButtonState: MutableStateFlow<ButtonState>
    val micButtonState: StateFlow<ButtonState>

    /**
     * Created with no replay, so a permission request emitted while nothing collects is lost.
     */
    private val _requestPermission: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val requestPermission: SharedFlow<Boolean> = _requestPermission.asSharedFlow()

    private val _cameraListState: MutableSharedFlow<Pair<ArrayList<VideoDevice>, Int>> = MutableSharedFlow()
    val cameraListState: SharedFlow<Pair<ArrayList<VideoDevice>, Int>> = _cameraListState.asSharedFlow()

    private val _currentCameraId: MutableStateFlow<String> = MutableStateFlow("")
    val currentCameraId: StateFlow<String> = _currentCameraId

    private val _ptzEnable: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val ptzEnable: StateFlow<Boolean> = _ptzEnable

    /**
     * Written by the EventBus handlers; camerasCount decides between NO_PERMISSION and NO_DEVICE
     * in setupCameraButton.
     */
    @Volatile
    private var camerasCount: Int = 0

    @Volatile
    private var microphonesCount: Int = 0

    /**
     * The first state event that reports cameras does not write the preference, so the engine's
     * initial state cannot overwrite the stored camera-off choice.
     */
    private var isFirstCameraStart = true

    private lateinit var preferencesManager: PreferencesManager

    /**
     * Order matters: subscribeToEvents creates preferencesManager, which setupButtons and the
     * SetVideoEnabled call read, and the flows are assigned first because sticky events can reach
     * the handlers during register.
     */
    init {
        _cameraButtonState = MutableStateFlow(ButtonState.BUTTON_ON)
        cameraButtonState = _cameraButtonState
        _micButtonState = MutableStateFlow(ButtonState.BUTTON_ON)
        micButtonState = _micButtonState
        subscribeToEvents()
        setupButtons()
        VideoDeviceManager.Instance().SetVideoEnabled(
            !preferencesManager.isTurnCameraOff,
            DeviceConfig.DeviceChangingCause.AUTO
        )
    }

    /**
     * With zero cameras the camera-off preference is forced to true and the button shows
     * NO_DEVICE; otherwise both buttons are rebuilt, then the camera button follows the
     * preference, then the permission.
     */
    private fun disableCameraButtonIfNeed(isCameraCountMoreThanZero: Boolean) {
        if (!isCameraCountMoreThanZero) {
            preferencesManager.setTvIsCameraOff(true)
            _cameraButtonState.value = ButtonState.NO_DEVICE
        } else {
            setupButtons()
            _cameraButtonState.value = if (preferencesManager.isTurnCameraOff) {
                ButtonState.BUTTON_OFF
            } else if (PermissionsManagerDelegate.hasCameraPermission()) {
                ButtonState.BUTTON_ON
            } else {
                ButtonState.NO_PERMISSION
            }
        }
    }

    /**
     * cameraState true means the camera is on. Permission is checked first, so with permission
     * NO_DEVICE is never chosen, even when camerasCount is 0; without it, 2 cameras give
     * NO_PERMISSION and 0 give NO_DEVICE.
     */
    private fun setupCameraButton(cameraState: Boolean) {
        when {
            cameraState && PermissionsManagerDelegate.hasCameraPermission() -> {
                _cameraButtonState.value = ButtonState.BUTTON_ON
            }

            cameraState.not() && PermissionsManagerDelegate.hasCameraPermission() -> {
                _cameraButtonState.value = ButtonState.BUTTON_OFF
            }

            camerasCount > 0 && !PermissionsManagerDelegate.hasCameraPermission() -> {
                _cameraButtonState.value = ButtonState.NO_PERMISSION
            }

            else -> {
                _cameraButtonState.value = ButtonState.NO_DEVICE
            }
        }
    }

    // micState is true when the microphone is turned off
    private fun setupMicButton(micState: Boolean) {
        when {
            micState && PermissionsManagerDelegate.hasAudioPermission() -> {
                _micButtonState.value = ButtonState.BUTTON_OFF
            }

            micState.not() && PermissionsManagerDelegate.hasAudioPermission() -> {
                _micButtonState.value = ButtonState.BUTTON_ON
            }

            microphonesCount > 0 && !PermissionsManagerDelegate.hasAudioPermission() -> {
                _micButtonState.value = ButtonState.NO_PERMISSION
            }

            else -> {
                _micButtonState.value = ButtonState.NO_DEVICE
            }
        }

        // The LED mirrors the mic-off flag only on this hardware.
        if (DeviceInfo.IsVideoBarPrilaVel025()) {
            TCLedManager.getInstance().setLedColor(micState)
        }
    }

    private fun subscribeToEvents() {
        // Assigned before register because sticky events may be delivered to handlers that read
        // it.
        preferencesManager = PreferencesManager(VCEngine.appInfo().appCtx)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    private fun unsubscribeFromEvents() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onCleared() {
        super.onCleared()
        unsubscribeFromEvents()
    }

    /**
     * sticky = true delivers the last event posted before registration, so counts and lists are
     * filled at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventAudioDeviceListChanged(event: EventAudioDeviceListChanged) {
        microphonesCount = event.fullList.size
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventVideoDeviceList(event: EventVideoDeviceList) {
        // emit can suspend on a flow with no buffer, so it runs in viewModelScope instead of the
        // synchronous handler.
        viewModelScope.launch {
            _cameraListState.emit(Pair(event.DeviceList, event.CurrentIndex))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventVideoDeviceListChanged(event: EventVideoDeviceListChanged) {
        viewModelScope.launch {
            _cameraListState.emit(Pair(event.devices, event.currentIndex))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventVideoManagerState(event: EventVideoManagerState) {

        // Example: 2 cameras, not the first event, VideoEnabled false: the preference becomes
        // camera off and, with permission, the button shows BUTTON_OFF.
        camerasCount = event.VideoDevicesCount
        disableCameraButtonIfNeed(isCameraCountMoreThanZero = camerasCount > 0)

        if (camerasCount > 0) {
            if (!isFirstCameraStart) {
                preferencesManager.setTvIsCameraOff(!event.VideoEnabled)
                setupCameraButton(event.VideoEnabled)
            }
            isFirstCameraStart = false
        }

        if (event.CurrentDevice != null) {
            viewModelScope.launch {
                _currentCameraId.emit(event.Index.toString())
            }
        }
        // Emitted on every state event; PTZ is enabled only when a current device exists, supports
        // PTZ, is capturing and video is enabled.
        viewModelScope.launch {
            val device = event.CurrentDevice
            _ptzEnable.emit(
                device != null
                        && device.HasPTZ()
                        && event.CurrentDeviceCapturing
                        && event.VideoEnabled
            )
        }
    }

    /**
     * Without camera permission, video is enabled with cause USER, the button shows NO_PERMISSION
     * and false is emitted. With permission, the stored camera-off flag becomes the new enabled
     * value, which toggles the camera; the button updates when the engine posts
     * EventVideoManagerState.
     */
    fun performCameraButtonClick() {
        if (!PermissionsManagerDelegate.hasCameraPermission()) {
            VideoDeviceManager.Instance().SetVideoEnabled(true, DeviceConfig.DeviceChangingCause.USER)
            _cameraButtonState.value = ButtonState.NO_PERMISSION
            viewModelScope.launch {
                _requestPermission.emit(false)
            }
            return
        }
        VideoDeviceManager.Instance().SetVideoEnabled(
            preferencesManager.isTurnCameraOff, DeviceConfig.DeviceChangingCause.USER
        )
    }

    /**
     * Flips the stored flag: isTurnMicOff false gives isMicrophoneOff true, so the button shows
     * BUTTON_OFF, the LED is set and true is saved. Here the LED call is made on any device.
     */
    fun performMicButtonClick() {
        if (PermissionsManagerDelegate.hasAudioPermission()) {
            val isMicrophoneOff = preferencesManager.isTurnMicOff.not()
            setupMicButton(isMicrophoneOff)
            TCLedManager.getInstance().setLedColor(isMicrophoneOff)
            preferencesManager.setTvIsMicrophoneOff(isMicrophoneOff)
            return
        }
        // Without audio permission the stored flag is left unchanged and true is emitted to
        // request it.
        _micButtonState.value = ButtonState.NO_PERMISSION
        viewModelScope.launch {
            _requestPermission.emit(true)
        }
    }

    /**
     * Called from init and from disableCameraButtonIfNeed; reads only the preferences, permissions
     * and counts.
     */
    fun setupButtons() {
        setupCameraButton(!preferencesManager.isTurnCameraOff)
        setupMicButton(preferencesManager.isTurnMicOff)
    }
}
