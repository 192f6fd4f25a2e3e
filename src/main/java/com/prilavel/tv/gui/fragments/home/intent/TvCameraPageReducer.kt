/*
 * Turns each page action into a new immutable page state plus at most one side effect for the
 * caller to run. The private helpers map permission and device flags to a ButtonUIState for both
 * the camera and microphone buttons. Hardware events emit an effect only when a button moves
 * between on and off. Clicks toggle the stored state, or request the missing permission.
 */
package com.prilavel.tv.gui.fragments.home.intent

import com.prilavel.tv.gui.fragments.home.state.ButtonUIState
import com.prilavel.tv.gui.fragments.home.state.TvCameraPageState
import com.vc.hwlib.video.HDMIListener
import com.vc.hwlib.video.HDMIinAPI2

/**
 * Permission is checked before the device, so a missing permission hides a missing device; e.g.
 * (false, false, true) gives NO_PERMISSION.
 */
private fun getButtonState(hasPermission: Boolean, hasDevice: Boolean, enabled: Boolean) = when {
    !hasPermission -> ButtonUIState.NO_PERMISSION
    !hasDevice -> ButtonUIState.NO_DEVICE
    enabled -> ButtonUIState.BUTTON_ON
    else -> ButtonUIState.BUTTON_OFF
}

/**
 * A present device keeps the current state unchanged, including NO_PERMISSION.
 */
private fun getButtonState(hasDevice: Boolean, state: ButtonUIState) = when {
    !hasDevice -> ButtonUIState.NO_DEVICE
    else -> state
}

/**
 * NO_DEVICE is kept, ON becomes OFF and anything else becomes ON, so NO_PERMISSION with permission
 * now granted turns straight to BUTTON_ON.
 */
private fun getToggledButtonState(hasPermission: Boolean, state: ButtonUIState) = when {
    !hasPermission -> ButtonUIState.NO_PERMISSION
    state == ButtonUIState.NO_DEVICE -> state
    state == ButtonUIState.BUTTON_ON -> ButtonUIState.BUTTON_OFF
    else -> ButtonUIState.BUTTON_ON
}

internal fun TvCameraPageState.reduce(
    action: TvCameraPageAction
): Pair<TvCameraPageState, TvCameraPageEffect?> {
    return when (action) {
        is TvCameraPageAction.InitCameraState -> {
            this to TvCameraPageEffect.SetCamState(action.initIsOff)
        }

        is TvCameraPageAction.VideoStateEventArrived -> {
            val buttonUIState =
                getButtonState(action.hasPermission, action.hasDevice, action.enabled)
            // An effect fires only on a transition into ON or OFF: stored OFF plus event ON gives
            // SetCamAndPreferenceState(false), while a repeated ON or a NO_DEVICE result gives
            // null.
            val effect = if (listOf(ButtonUIState.BUTTON_ON, ButtonUIState.BUTTON_OFF).contains(buttonUIState) &&
                buttonUIState != cameraButtonUIState
            ) {
                TvCameraPageEffect.SetCamAndPreferenceState(buttonUIState == ButtonUIState.BUTTON_OFF)
            } else {
                null
            }
            val ptzEnable = action.ptzEnabled
            val currentCameraId = action.currentCameraId
            val currentDevice = action.currentDevice
            // The camera id, device and PTZ flag are replaced on every video event, even when no
            // effect is emitted.
            copy(
                cameraButtonUIState = buttonUIState,
                currentCameraIndex = currentCameraId,
                currentDevice = currentDevice,
                ptzEnable = ptzEnable
            ) to effect
        }

        is TvCameraPageAction.AudioStateArrived -> {
            val buttonUIState =
                getButtonState(action.hasPermission, action.hasDevice, action.enable)
            // Same transition rule as for video, compared against micButtonUIState.
            val effect = if (listOf(ButtonUIState.BUTTON_ON, ButtonUIState.BUTTON_OFF).contains(buttonUIState) &&
                buttonUIState != micButtonUIState
            ) {
                TvCameraPageEffect.SetMicPreferenceAndLedState(buttonUIState == ButtonUIState.BUTTON_OFF)
            } else {
                null
            }
            copy(micButtonUIState = buttonUIState) to effect
        }

        is TvCameraPageAction.CameraClicked -> {
            val buttonUIState =
                getToggledButtonState(action.hasPermission, cameraButtonUIState)
            // A NO_DEVICE result emits nothing, so a click without a device leaves the page
            // unchanged.
            val effect = when (buttonUIState) {
                // NO_PERMISSION is stored, so the next click made with permission turns the button
                // ON.
                ButtonUIState.NO_PERMISSION -> TvCameraPageEffect.RequestPermission("android.permission.CAMERA")
                ButtonUIState.BUTTON_OFF, ButtonUIState.BUTTON_ON -> {
                    TvCameraPageEffect.SetCamAndPreferenceState(buttonUIState == ButtonUIState.BUTTON_OFF)
                }
                else -> {
                    null
                }
            }
            copy(cameraButtonUIState = buttonUIState) to effect
        }

        is TvCameraPageAction.MicrophoneClicked -> {
            val buttonUIState =
                getToggledButtonState(action.hasPermission, micButtonUIState)
            val effect = when (buttonUIState) {
                ButtonUIState.NO_PERMISSION -> TvCameraPageEffect.RequestPermission("android.permission.RECORD_AUDIO")
                ButtonUIState.BUTTON_OFF, ButtonUIState.BUTTON_ON -> {
                    TvCameraPageEffect.SetMicPreferenceAndLedState(buttonUIState == ButtonUIState.BUTTON_OFF)
                }
                else -> {
                    null
                }
            }
            copy(micButtonUIState = buttonUIState) to effect
        }

        is TvCameraPageAction.AudioListArrived -> {
            // No effect is emitted, and a returning device leaves NO_DEVICE in place, since clicks
            // also keep NO_DEVICE; only an AudioStateArrived replaces it.
            val buttonUIState = getButtonState(action.hasDevice, micButtonUIState)

            copy(micButtonUIState = buttonUIState) to null
        }

        is TvCameraPageAction.UpdateCameraList -> {
            val cameraList = action.newList
            val currentCameraIndex = action.currentCameraIndex
            // The list and its current index are set together from one action.
            copy(cameraList = cameraList, currentCameraIndex = currentCameraIndex) to null
        }

        is TvCameraPageAction.SetPtzEnable -> {
            copy(ptzEnable = action.enable) to null
        }

        is TvCameraPageAction.SetCurrentCameraId -> {
            copy(currentCameraIndex = action.index) to null
        }

        // The state is always returned unchanged; SwitchCamera is the effect only while the HDMI
        // input is current.
        TvCameraPageAction.SwitchHDMI -> {
            // The SwitchCamera effect is evaluated and emitted here
            val effect = if (currentDevice is HDMIinAPI2 &&
                !cameraList.isEmpty() &&
                !HDMIListener.isEventReceived()
            ) {
                // Needs an HDMIinAPI2 as the current device, a non-empty camera list and no
                // received HDMIListener event; every other case yields null.
                TvCameraPageEffect.SwitchCamera
            } else {
                null
            }
            this to effect
        }
    }
}
