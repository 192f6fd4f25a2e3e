/*
 * Applies a new audio device pair by passing it and the cause's ordinal to applyAudioPair.
 */
package com.vc.hwlib.audio

import com.vc.jnilib.data.DeviceConfig

suspend fun PrilavelAudioManager.registerPair(
    newPair: AudioDevicePair,
    cause: DeviceConfig.DeviceChangingCause?
) {
    // A null cause falls back to UNKNOWN, so applyAudioPair always receives an ordinal.
    applyAudioPair(
        newPair,
        (cause ?: DeviceConfig.DeviceChangingCause.UNKNOWN).ordinal
    )
}
