/*
 * Toggles the microphone mute flag by reading muteMicrophoneFlow and passing its inverse to
 * updateMuteState. The player flag stays as it is and the cause is USER.
 */
package com.vc.hwlib.audio

import android.util.Log
import com.vc.jnilib.data.DeviceConfig

suspend fun PrilavelAudioManager.muteRecorderSwitch() {
    // Example: if muteMicrophoneFlow holds true, this value is false.
    val muteRecorderNewState = !deviceManager.muteMicrophoneFlow.value
    Log.i("PrilavelAudioManager", "muteRecorderSwitch: new value $muteRecorderNewState")
    // The argument below reads the flow again instead of using the local value, so both rely on
    // the flow not changing in between.
    updateMuteState(
        muteRecorderNewState = !deviceManager.muteMicrophoneFlow.value,
        muteDynamicNewState = deviceManager.muteDynamicFlow.value,
        androidDeviceChangingCause = DeviceConfig.DeviceChangingCause.USER,
        isCallFromUiCoroutine = true
    )
}
