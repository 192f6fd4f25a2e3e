/*
 * Toggles the player mute flag by reading muteDynamicFlow and passing its inverse to
 * updateMuteState. The microphone flag stays unchanged and the cause is USER.
 */
package com.vc.hwlib.audio

import android.util.Log
import com.vc.jnilib.data.DeviceConfig

internal suspend fun PrilavelAudioManager.mutePlayerSwitch() {
    // Example: if muteDynamicFlow holds false, this value is true.
    val muteDynamicNewState = !deviceManager.muteDynamicFlow.value
    Log.i("PrilavelAudioManager", "mutePlayerSwitch: new value $muteDynamicNewState")
    // The argument below reads the flow again rather than using the local value, so both rely on
    // the flow not changing in between.
    updateMuteState(
        muteRecorderNewState = deviceManager.muteMicrophoneFlow.value,
        muteDynamicNewState = !deviceManager.muteDynamicFlow.value,
        androidDeviceChangingCause = DeviceConfig.DeviceChangingCause.USER,
        isCallFromUiCoroutine = true
    )
}
