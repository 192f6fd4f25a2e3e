/*
 * Sets the player (dynamic) mute flag to a given value and keeps the microphone flag at its
 * current muteMicrophoneFlow value. Both values go to updateMuteState as a UI-coroutine call.
 */
package com.vc.hwlib.audio

import android.util.Log
import com.vc.jnilib.data.DeviceConfig

suspend fun PrilavelAudioManager.mutePlayer(
    newState: Boolean,
    cause: DeviceConfig.DeviceChangingCause
) {
    Log.i("PrilavelAudioManager", "mutePlayer: new value $newState , cause: $cause")
    // The cause is passed as FromInt of its ordinal, so the cause that arrives depends on how
    // FromInt maps that index.
    updateMuteState(
        muteRecorderNewState = deviceManager.muteMicrophoneFlow.value,
        muteDynamicNewState = newState,
        androidDeviceChangingCause = DeviceConfig.DeviceChangingCause.FromInt(cause.ordinal),
        isCallFromUiCoroutine = true
    )
}
