/*
 * Asks the device manager to switch to a pair of the given variant and marks the change as
 * automatic.
 */
package com.vc.hwlib.audio

import com.vc.data.AudioDeviceConstants
import com.vc.jnilib.data.DeviceConfig

internal suspend fun trySetPairByType(type: AudioDeviceConstants.DevicePairVariant) {
    PrilavelAudioManager.deviceManager.requestPairByVariant(type, DeviceConfig.DeviceChangingCause.AUTO)
}
