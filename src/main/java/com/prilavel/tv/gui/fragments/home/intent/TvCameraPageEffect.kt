/*
 * Lists the results a camera page can emit: permission requests, camera switching, and camera or
 * microphone off-state updates, some also touching preferences or an LED.
 */
package com.prilavel.tv.gui.fragments.home.intent

internal sealed interface TvCameraPageEffect {
    data class RequestPermission(val permission: String) : TvCameraPageEffect
    data class SetCamState(val isOff: Boolean) : TvCameraPageEffect
    data object SwitchCamera : TvCameraPageEffect
    data class SetCamAndPreferenceState(val isOff: Boolean) : TvCameraPageEffect
    data class SetMicPreferenceAndLedState(val isOff: Boolean) : TvCameraPageEffect
}
