/*
 * Sets the microphone mute flag to a given value and keeps the player flag at its current
 * muteDynamicFlow value. Both values go to updateMuteState as a UI-coroutine call.
 */
package com.vc.hwlib.audio

import android.util.Log
import com.vc.jnilib.data.DeviceConfig

suspend fun PrilavelAudioManager.muteRecorder(
    newState: Boolean,
    cause: DeviceConfig.DeviceChangingCause
) {
    Log.i("PrilavelAudioManager", "muteRecorder: new value $newState")
    // The cause goes through FromInt of its ordinal, so the cause that arrives depends on how
    // FromInt maps that index.
    updateMuteState(
        muteRecorderNewState = newState,
        muteDynamicNewState = deviceManager.muteDynamicFlow.value,
        androidDeviceChangingCause = DeviceConfig.DeviceChangingCause.FromInt(cause.ordinal),
        isCallFromUiCoroutine = true
    )
}
