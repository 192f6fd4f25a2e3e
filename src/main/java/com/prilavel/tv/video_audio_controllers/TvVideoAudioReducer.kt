/*
 * Computes, for each TvVideoAudioAction and the current TvVideoAudioState, a new state and at most
 * one TvVideoAudioEffect for the caller to carry out; reduce itself touches no device. The camera,
 * microphone and speaker buttons each hold a DeviceState, which the private helpers derive from
 * permission, device and enabled flags. Click actions read the stored button state to choose an
 * effect. Device events and list updates rewrite the state from the values the action carries.
 */
package com.prilavel.tv.video_audio_controllers

import android.Manifest
import com.prilavel.tv.gui.fragments.home.state.DeviceState
import com.prilavel.tv.gui.fragments.home.state.TvVideoAudioState
import com.vc.hwlib.video.HDMIListener
import com.vc.hwlib.video.HDMIinAPI2

/**
 * Only DEVICE_ON becomes DEVICE_OFF; NO_PERMISSION and NO_DEVICE are kept, so a mute on join never
 * hides a missing permission or device.
 */
private fun disableState(state: DeviceState): DeviceState {
    return when (state) {
        DeviceState.DEVICE_ON -> DeviceState.DEVICE_OFF
        else -> state
    }
}

/**
 * Определить состояние кнопки
 */
private fun getButtonState(hasPermission: Boolean, hasDevice: Boolean, enabled: Boolean): DeviceState {
    // Permission is checked before the device, so lacking both gives NO_PERMISSION; for example
    // hasPermission=true, hasDevice=false, enabled=true gives NO_DEVICE.
    return when {
        !hasPermission -> DeviceState.NO_PERMISSION
        !hasDevice -> DeviceState.NO_DEVICE
        enabled -> DeviceState.DEVICE_ON
        else -> DeviceState.DEVICE_OFF
    }
}

/**
 * Unlike the three-flag overload, a false flag here yields NO_DEVICE rather than NO_PERMISSION; a
 * true flag keeps the old state unchanged.
 */
private fun getButtonState(hasPermission: Boolean, oldState: DeviceState): DeviceState {
    return when {
        !hasPermission -> DeviceState.NO_DEVICE
        else -> oldState
    }
}

/**
 * With permission, DEVICE_ON and DEVICE_OFF swap and NO_DEVICE stays; any other old state, such as
 * NO_PERMISSION once permission is granted, becomes DEVICE_ON.
 */
private fun getToggledButtonState(hasPermission: Boolean, oldState: DeviceState): DeviceState {
    return when {
        !hasPermission -> DeviceState.NO_PERMISSION
        oldState == DeviceState.NO_DEVICE -> oldState
        oldState == DeviceState.DEVICE_ON -> DeviceState.DEVICE_OFF
        else -> DeviceState.DEVICE_ON
    }
}

/**
 * The second element of the pair is null when the action needs no side effect.
 */
fun reduce(
    state: TvVideoAudioState,
    action: TvVideoAudioAction
): Pair<TvVideoAudioState, TvVideoAudioEffect?> = when (action) {
    is TvVideoAudioAction.SetPtzEnable -> {
        Pair(state.copy(ptzEnable = action.enable), null)
    }
    is TvVideoAudioAction.CameraClicked -> {
        // The state is left as it is; the effect carries isOff equal to whether the camera is on
        // now, so DEVICE_ON yields SetCamState(true). NO_DEVICE yields no effect.
        val newCameraState = state.cameraState
        val effect = when (newCameraState) {
            DeviceState.NO_PERMISSION -> TvVideoAudioEffect
                .RequestPermission(Manifest.permission.CAMERA)
            DeviceState.DEVICE_ON -> TvVideoAudioEffect.SetCamState(true)
            DeviceState.DEVICE_OFF -> TvVideoAudioEffect.SetCamState(false)
            DeviceState.NO_DEVICE -> null
        }
        Pair(state, effect)
    }
    is TvVideoAudioAction.MicrophoneClicked -> {
        // In a session the stored state is used unchanged. Outside a session it is toggled first,
        // so stored DEVICE_ON becomes DEVICE_OFF and yields SetMicPreferenceAndLedState(true).
        val microphoneState = when (action.isSession) {
            true -> state.microphoneState
            else -> getToggledButtonState(action.hasPermission, state.microphoneState)
        }
        val effect = when (microphoneState) {
            DeviceState.NO_PERMISSION -> TvVideoAudioEffect
                .RequestPermission(Manifest.permission.RECORD_AUDIO)
            // The two branches read isOff in opposite senses: in a session it is the current
            // state's negation, and outside a session it is the toggled state.
            DeviceState.DEVICE_ON ->
                when (action.isSession) {
                    true -> TvVideoAudioEffect.SetMicState(true)
                    else -> TvVideoAudioEffect.SetMicPreferenceAndLedState(false)
                }
            DeviceState.DEVICE_OFF ->
                when (action.isSession) {
                    true -> TvVideoAudioEffect.SetMicState(false)
                    else -> TvVideoAudioEffect.SetMicPreferenceAndLedState(true)
                }
            DeviceState.NO_DEVICE -> null
        }
        // Outside a session the toggled value is stored; in a session microphoneState is written
        // back unchanged.
        Pair(state.copy(microphoneState = microphoneState), effect)
    }
    is TvVideoAudioAction.DynamicClicked -> {
        // NO_PERMISSION and NO_DEVICE give no effect, since the speaker path never requests a
        // permission.
        val effect = when (state.dynamicState) {
            DeviceState.DEVICE_ON -> TvVideoAudioEffect.SetDynamicState(true)
            DeviceState.DEVICE_OFF -> TvVideoAudioEffect.SetDynamicState(false)
            else -> null
        }
        Pair(state, effect)
    }
    is TvVideoAudioAction.MicStateChanged -> {
        val newState = getButtonState(
            hasPermission = action.hasPermission,
            hasDevice = action.hasActivePair,
            enabled = action.enable
        )
        // Each on/off result reapplies the preference and LED, even when it equals the stored
        // state.
        val effect = when (newState) {
            DeviceState.NO_PERMISSION -> TvVideoAudioEffect
                .RequestPermission(Manifest.permission.RECORD_AUDIO)
            DeviceState.DEVICE_ON,
            DeviceState.DEVICE_OFF -> TvVideoAudioEffect
                .SetMicPreferenceAndLedState(newState == DeviceState.DEVICE_OFF)
            DeviceState.NO_DEVICE -> null
        }
        Pair(state.copy(microphoneState = newState), effect)
    }
    is TvVideoAudioAction.DynamicStateChanged -> {
        // The speaker needs no permission, so its state is never NO_PERMISSION.
        val newState = getButtonState(
            hasPermission = true,
            hasDevice = action.hasActivePair,
            enabled = action.enable
        )
        Pair(state.copy(dynamicState = newState), null)
    }
    is TvVideoAudioAction.InitCameraState -> {
        // The state is left unchanged; the initial flag is passed straight to the device.
        val isOff = action.initIsOff
        val effect = TvVideoAudioEffect.SetCamState(isOff)
        Pair(state, effect)
    }
    is TvVideoAudioAction.JoinCamMute -> {
        // This local state shadows the parameter. The effect always mutes the camera and its
        // preference, whatever the button showed.
        val state = state.copy(cameraState = disableState(state.cameraState))
        val effect = TvVideoAudioEffect.SetCamAndPreferenceState(true)
        Pair(state, effect)
    }
    is TvVideoAudioAction.InitMicState -> {
        val isOff = action.initIsOff
        val effect = TvVideoAudioEffect.SetMicState(isOff)
        Pair(state, effect)
    }
    is TvVideoAudioAction.JoinMicMute -> {
        val state = state.copy(microphoneState = disableState(state.microphoneState))
        val effect = TvVideoAudioEffect.SetMicPreferenceAndLedState(true)
        Pair(state, effect)
    }
    is TvVideoAudioAction.AudioListArrived -> {
        // The action's hasDevice is passed as the permission flag, so false turns the microphone
        // button into NO_DEVICE.
        val micButtonState = getButtonState(
            hasPermission = action.hasDevice,
            oldState = state.microphoneState
        )

        Pair(state.copy(microphoneState = micButtonState), null)
    }
    is TvVideoAudioAction.VideoStateEventArrived -> {
        val newState = getButtonState(
            hasPermission = action.hasPermission,
            hasDevice = action.hasDevice,
            enabled = action.enabled
        )

        // A camera effect is sent only when the new state is a real on/off value that differs from
        // the stored one, so repeated events with the same state do not re-apply its preference.
        // The event reports the camera's own state, so only the preference follows it: sending it
        // back to the camera would bounce two opposite events between them for ever.
        val effect = if (newState in listOf(DeviceState.DEVICE_ON, DeviceState.DEVICE_OFF) &&
            newState != state.cameraState) {
            TvVideoAudioEffect.SetCamPreference(newState == DeviceState.DEVICE_OFF)
        } else {
            null
        }

        // Camera index, device and PTZ flag are taken from the event every time, whether or not an
        // effect is sent.
        val device = action.currentDevice

        val ptzEnabled = action.ptzEnabled

        Pair(
            state
                .copy(
                    cameraState = newState,
                    currentCameraIndex = action.currentCameraId,
                    currentDevice = device,
                    ptzEnable = ptzEnabled
                ),
            effect
        )
    }
    is TvVideoAudioAction.VideoDeviceError -> {
        // Errors from any other device leave the state as it is; a matching error only turns the
        // camera button off, with no effect.
        val errorDeviceId = action.device.GetUniqueId()
        val curDeviceId = state.currentDevice?.GetUniqueId()

        if (errorDeviceId == curDeviceId) {
            val camDisactiveState = state.copy(cameraState = DeviceState.DEVICE_OFF)

            Pair(camDisactiveState, null)
        } else {
            Pair(state, null)
        }
    }
    is TvVideoAudioAction.SwitchHDMI -> {
        val currentDevice = state.currentDevice

        // A switch is requested only for an HDMIinAPI2 device with a non-empty camera list and
        // while HDMIListener reports no event received.
        val effect = if (currentDevice is HDMIinAPI2 && state.cameraList.isNotEmpty() && !HDMIListener.isEventReceived()) {
            // Эффект переключения возвращается здесь
            TvVideoAudioEffect.SwitchCamera
        } else {
            null
        }
        Pair(state, effect)
    }
    is TvVideoAudioAction.SetCurrentCameraId -> {
        val id = action.index
        val newState = state.copy(currentCameraIndex = id)
        // The index is stored in the state and also handed out to be persisted.
        Pair(newState, TvVideoAudioEffect.SaveCameraIndex(id))
    }
    is TvVideoAudioAction.UpdateCameraList -> {
        // The list and index are replaced together, and the new index is persisted the same way as
        // with SetCurrentCameraId.
        Pair(
            state
                .copy(
                    cameraList = action.newList,
                    currentCameraIndex = action.currentCameraIndex
                ),
            TvVideoAudioEffect.SaveCameraIndex(action.currentCameraIndex)
        )
    }
}
