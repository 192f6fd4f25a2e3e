/*
 * Reacts to an app state change by calling refreshAudioDevices on the manager.
 */
package com.vc.hwlib.audio

suspend fun PrilavelAudioManager.onEventAppStateChanged() {
    refreshAudioDevices()
}
