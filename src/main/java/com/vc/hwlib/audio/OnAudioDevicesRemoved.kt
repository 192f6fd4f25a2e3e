/*
 * Converts the removed device array to a list and forwards it to deleteOldDevices.
 */
package com.vc.hwlib.audio

import android.media.AudioDeviceInfo

suspend fun PrilavelAudioManager.AudioDevicesManager.removeOldDevices(removedArray: Array<out AudioDeviceInfo>) {
    deleteOldDevices(removedArray.toList())
}
