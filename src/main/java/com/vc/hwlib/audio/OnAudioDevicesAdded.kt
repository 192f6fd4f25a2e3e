/*
 * Converts the added device array to a list and forwards it to addNewDeviceList.
 */
package com.vc.hwlib.audio

import android.media.AudioDeviceInfo

suspend fun PrilavelAudioManager.AudioDevicesManager.addNewDevices(addedArray: Array<out AudioDeviceInfo>) {
    addNewDeviceList(addedArray.toList())
}
