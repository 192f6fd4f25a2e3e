/*
 * Starts the call signal: it marks ringing, picks the audio device pair and then plays either the
 * incoming ringtone or the outgoing connecting tone through the native audio manager.
 */
package com.vc.hwlib.audio

import com.prilavel.media.R
import com.vc.hwlib.audio.audiocore.RingtonManager
import com.vc.hwlib.audio.audiocore.SessionState
import com.vc.jnilib.data.DeviceConfig

internal suspend fun startRinging(incoming: Boolean) {
    // Returns early while the audio session is active or a ring is already running, so repeated
    // calls never restart the sound.
    if (PrilavelAudioManager.sessionState.value == SessionState.ACTIVE || RingtonManager.getRinging()) {
        return
    }
    RingtonManager.setRinging(true)
    PrilavelAudioManager.isIncomingCall = incoming
    val data = PrilavelAudioManager.deviceManager.selectedPairFlow.value as AudioDevicePair
    PrilavelAudioManager.stateReceiverSCO?.Clear()
    PrilavelAudioManager.changeNotificationSoundEnabled(false)
    if (incoming) {
        PrilavelAudioManager.prepareRinging()
        // If the selected pair is not usable, the ringtone is routed to the notification pair;
        // only this sound routing uses the fallback, and onAudioPairSelected still gets the
        // selected pair.
        var pair = if (data.IsOk()) data else PrilavelAudioManager.deviceManager.notificationPair
        PrilavelAudioManager.cppAudioManager?.let { lock ->
            PrilavelAudioManager.applySoundPair(pair, lock.Get())
            lock.Release()
        }
    }
    PrilavelAudioManager.onAudioPairSelected(data, DeviceConfig.DeviceChangingCause.START.ordinal)

    val soundId: Int = when {
        incoming -> {
            var id = RingtonManager.getRingtoneKey()
            // Key 0 means the default choice, which is played from the bundled ring.
            if (id == 0) {
                id = R.raw.ring
            }
            id
        }

        else -> R.raw.connecting
    }
    PrilavelAudioManager.cppAudioManager?.let { lock ->
        PrilavelAudioManager.playSound(soundId, incoming, true, lock.Get())
        lock.Release()
    }
}
