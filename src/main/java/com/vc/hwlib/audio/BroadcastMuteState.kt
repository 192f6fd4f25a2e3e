/*
 * Publishes the current audio device state by delegating to sendEventAudioDeviceState.
 */
package com.vc.hwlib.audio

suspend fun PrilavelAudioManager.broadcastMuteState() {
    sendEventAudioDeviceState()
}
