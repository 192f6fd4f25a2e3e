/*
 * Drops the manager's active audio pair by delegating to clearActiveAudioPair.
 */
package com.vc.hwlib.audio

suspend fun PrilavelAudioManager.allSoundsStopped() {
    clearActiveAudioPair()
}
