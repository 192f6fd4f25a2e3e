/*
 * Keeps one shared camera, microphone and speaker state that only action changes. Each action
 * yields a new state and an optional effect, which is applied to the video and audio managers,
 * preferences or LED. Sticky EventBus events about device lists and video state become actions,
 * and are removed once handled. Permission requests are deduplicated and go out through
 * permissionFlow. subscribeToEvents must be called before events arrive, and stopController
 * detaches them again.
 */
package com.prilavel.tv.video_audio_controllers

import android.annotation.SuppressLint
import com.prilavel.libs.TCLedManager
import com.prilavel.tv.gui.fragments.home.state.TvVideoAudioState
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventVideoDeviceList
import com.vc.events.EventVideoDeviceListChanged
import com.vc.events.EventVideoManagerState
import com.vc.hwlib.DeviceInfo
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.intent.EventAudioDeviceListChanged
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the TV camera, microphone and speaker state: actions go through [reduce], and the effect it
 * returns is carried out on the device managers and preferences.
 */
object TvVideoAudioController {

    /**
     * Writes happen only in action, through compareAndSet, so actions from the main thread and
     * from scope do not overwrite each other's updates.
     */
    private val _videoAndAudioState = MutableStateFlow(TvVideoAudioState())
    val videoAndAudioState: StateFlow<TvVideoAudioState> = _videoAndAudioState

    /**
     * sendPermission adds to this set and launches clearUniquePermission in scope for each newly
     * added entry.
     */
    internal val uniquePermissions = mutableSetOf<String>()
    /**
     * Up to two emissions can be buffered without suspending the emitter while collectors lag.
     */
    internal val _permissionFlow = MutableSharedFlow<String>(extraBufferCapacity = 2)
    val permissionFlow = _permissionFlow.asSharedFlow()

    @SuppressLint("StaticFieldLeak")
    private var preferencesManager = PreferencesManager(VCEngine.appInfo().appCtx)

    /**
     * SupervisorJob keeps one failing child from cancelling the others in this scope.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * The preference-based camera and mic actions run first, so events that follow are reduced
     * against stored values rather than the default state.
     */
    init {
        action(TvVideoAudioAction.InitCameraState(preferencesManager.isTurnCameraOff()))
        action(TvVideoAudioAction.InitMicState(preferencesManager.isTurnMicOff()))
        scope.observeMuteStates()
        VideoDeviceManager.Instance().RequestVideoState()
    }

    private fun handleEffect(effect: TvVideoAudioEffect) {
        when (effect) {
            is TvVideoAudioEffect.SetCamAndPreferenceState -> {
                // Acts only when the requested value differs from the stored one: stored off,
                // request off, so nothing is written and SetVideoEnabled is not called.
                if (effect.isOff != preferencesManager.isTurnCameraOff()) {
                    preferencesManager.setTvIsCameraOff(effect.isOff)
                    // Enabled is the inverse of isOff. The cause is USER, while SetCamState uses
                    // AUTO and leaves the preference untouched.
                    VideoDeviceManager.Instance().SetVideoEnabled(!effect.isOff, DeviceConfig.DeviceChangingCause.USER)
                }
            }

            is TvVideoAudioEffect.SetCamPreference -> preferencesManager.setTvIsCameraOff(effect.isOff)

            is TvVideoAudioEffect.SetMicPreferenceAndLedState -> {
                preferencesManager.setTvIsMicrophoneOff(effect.isOff)
                // The LED follows the mic state only on this device model.
                if (DeviceInfo.IsVideoBarPrilaVel025())
                    TCLedManager.getInstance().setLedColor(effect.isOff)
            }

            is TvVideoAudioEffect.SetMicState ->
                PrilavelAudioManager.Instance().MuteRecorder(effect.isOff, DeviceConfig.DeviceChangingCause.USER)

            is TvVideoAudioEffect.SetDynamicState ->
                PrilavelAudioManager.Instance().mutePlayer(effect.isOff, DeviceConfig.DeviceChangingCause.USER)

            is TvVideoAudioEffect.SaveCameraIndex -> preferencesManager.setSavedCameraIndex(effect.index)

            is TvVideoAudioEffect.RequestPermission -> sendPermission(effect.permission)

            TvVideoAudioEffect.SwitchCamera -> VideoDeviceManager.Instance().SwitchCamera()

            is TvVideoAudioEffect.SetCamState -> VideoDeviceManager.Instance()
                .SetVideoEnabled(!effect.isOff, DeviceConfig.DeviceChangingCause.AUTO)
        }
    }

    private fun sendPermission(permission: String) {
        // A permission already queued is not sent again until the flow has taken it.
        if (!uniquePermissions.add(permission)) return
        // The launch returns at once, so the caller's thread is not held while
        // clearUniquePermission runs.
        scope.launch { clearUniquePermission(permission) }
    }

    private fun unsubscribeFromEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Optimistic update: read the state, reduce it and commit only if no other thread changed it
     * meanwhile, otherwise retry with the fresh value. reduce may therefore run more than once per
     * action, while the effect runs once, after the commit, on the caller's thread.
     */
    fun action(action: TvVideoAudioAction) {
        while (true) {
            val oldState = _videoAndAudioState.value
            val result = reduce(oldState, action)
            if (_videoAndAudioState.compareAndSet(oldState, result.first)) {
                result.second?.let { handleEffect(it) }
                return
            }
        }
    }

    /**
     * Sticky delivery still hands over a list posted before registration, and removing it stops it
     * from being replayed on a later register. The action carries true when at least one audio
     * device is listed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onEventAudioDeviceListChanged(event: EventAudioDeviceListChanged) {
        action(TvVideoAudioAction.AudioListArrived(event.fullList.isNotEmpty()))
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onEventVideoDeviceList(event: EventVideoDeviceList) {
        action(TvVideoAudioAction.UpdateCameraList(event.DeviceList, event.CurrentIndex))
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onEventVideoDeviceListChanged(event: EventVideoDeviceListChanged) {
        action(TvVideoAudioAction.UpdateCameraList(event.devices, event.currentIndex))
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onEventVideoManagerState(event: EventVideoManagerState) {
        // PTZ is reported only when the current device has it, is capturing and video is enabled,
        // so a PTZ camera with video off gives false.
        action(
            TvVideoAudioAction.VideoStateEventArrived(
                event.VideoDevicesCount > 0,
                com.prilavel.tv.utils.PermissionsManagerDelegate.hasCameraPermission(),
                event.VideoEnabled,
                event.Index,
                event.CurrentDevice,
                event.CurrentDevice?.HasPTZ() == true && event.CurrentDeviceCapturing && event.VideoEnabled
            )
        )
        EventBus.getDefault().removeStickyEvent(event)
    }

    fun stopController() {
        unsubscribeFromEvents()
    }

    fun subscribeToEvents() {
        // The isRegistered check keeps repeated calls from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
