package com.prilavel.tv.gui.fragments.home

import android.annotation.SuppressLint
import com.prilavel.libs.TCLedManager
import com.prilavel.tv.gui.fragments.home.intent.TvCameraPageAction
import com.prilavel.tv.gui.fragments.home.intent.TvCameraPageEffect
import com.prilavel.tv.gui.fragments.home.intent.reduce
import com.prilavel.tv.gui.fragments.home.state.TvCameraPageState
import com.prilavel.tv.utils.PermissionsManagerDelegate
import com.vc.data.preference.PreferencesManager
import com.vc.intent.EventAudioDeviceListChanged
import com.vc.events.EventAudioState
import com.vc.events.EventVideoDeviceList
import com.vc.events.EventVideoDeviceListChanged
import com.vc.events.EventVideoManagerState
import com.vc.hwlib.DeviceInfo
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object TvVideoAudioController {

    private val _videoAndAudioState = MutableStateFlow(TvCameraPageState())
    val videoAndAudioState: StateFlow<TvCameraPageState> = _videoAndAudioState

    private val uniquePermissions = mutableSetOf<String>()
    private val _permissionFlow = MutableSharedFlow<String>(extraBufferCapacity = 2)
    val permissionFlow = _permissionFlow.asSharedFlow()

    @SuppressLint("StaticFieldLeak")
    private var preferencesManager = PreferencesManager(VCEngine.appInfo().appCtx)

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Requesting both states right after the initial camera state makes the managers post fresh
     * events, which arrive once subscribeToEvents has registered.
     */
    init {
        action(TvCameraPageAction.InitCameraState(preferencesManager.isTurnCameraOff()))
        VideoDeviceManager.Instance().RequestVideoState()
        PrilavelAudioManager.Instance().RequestAudioState()
    }

    private fun handleEffect(effect: TvCameraPageEffect) {
        when (effect) {
            is TvCameraPageEffect.SetCamAndPreferenceState -> {
                // Only a real change writes the preference and toggles video, so a repeated effect
                // with the same value does nothing.
                if (effect.isOff != preferencesManager.isTurnCameraOff()) {
                    preferencesManager.setTvIsCameraOff(effect.isOff)
                    // Marked as a user change, unlike SetCamState below, which toggles video as
                    // AUTO without touching the preference.
                    VideoDeviceManager.Instance().SetVideoEnabled(!effect.isOff, DeviceConfig.DeviceChangingCause.USER)
                }
            }

            is TvCameraPageEffect.SetMicPreferenceAndLedState -> {
                preferencesManager.setTvIsMicrophoneOff(effect.isOff)
                // The LED mirrors the microphone state only on this device model.
                if (DeviceInfo.IsVideoBarPrilaVel025())
                    TCLedManager.getInstance().setLedColor(effect.isOff)
            }

            is TvCameraPageEffect.RequestPermission -> sendPermission(effect.permission)

            TvCameraPageEffect.SwitchCamera -> VideoDeviceManager.Instance().SwitchCamera()

            is TvCameraPageEffect.SetCamState -> VideoDeviceManager.Instance()
                .SetVideoEnabled(!effect.isOff, DeviceConfig.DeviceChangingCause.AUTO)
        }
    }

    private fun sendPermission(permission: String) {
        // A permission already queued is not sent again until its emit succeeds, so repeated
        // requests collapse to one pending emission.
        if (!uniquePermissions.add(permission)) return
        scope.launch {
            // tryEmit never suspends; with extraBufferCapacity 2 it fails when the buffer is full,
            // and the permission then stays in the set, blocking later requests for it.
            if (_permissionFlow.tryEmit(permission)) {
                uniquePermissions.remove(permission)
            }
        }
    }


    private fun unsubscribeFromEvents() {
        // Registration is checked first so stopController can be called when not subscribed
        // without EventBus throwing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun action(action: TvCameraPageAction) {
        // The update lambda can rerun on a lost compare-and-set, so reduce and handleEffect may
        // run more than once per action; effects must tolerate repeats.
        _videoAndAudioState.update { oldState ->
            val (newState, effect) = oldState.reduce(action)
            effect?.let { handleEffect(it) }
            newState
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onEventAudioDeviceListChanged(event: EventAudioDeviceListChanged) {
        action(
            TvCameraPageAction.AudioListArrived(
                event.fullList.isNotEmpty()
            )
        )
        // Events are sticky so a late registration still gets the last value; removing it after
        // handling keeps a stale value from being replayed on the next subscribe.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onEventMainThread(event: EventAudioState) {
        action(
            TvCameraPageAction.AudioStateArrived(
                PermissionsManagerDelegate.hasAudioPermission(),
                event.AudioPairs.isNotEmpty(),
                !preferencesManager.isTurnMicOff()
            )
        )
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onEventVideoDeviceList(event: EventVideoDeviceList) {
        action(
            TvCameraPageAction.UpdateCameraList(
                event.DeviceList,
                event.CurrentIndex.toString()
            )
        )
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onEventVideoDeviceListChanged(event: EventVideoDeviceListChanged) {
        action(
            TvCameraPageAction.UpdateCameraList(
                event.devices,
                event.currentIndex.toString()
            )
        )
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onEventVideoManagerState(event: EventVideoManagerState) {
        action(
            TvCameraPageAction.VideoStateEventArrived(
                event.VideoDevicesCount > 0,
                PermissionsManagerDelegate.hasCameraPermission(),
                event.VideoEnabled,
                event.Index.toString(),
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
        // Guarded so repeated calls do not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
