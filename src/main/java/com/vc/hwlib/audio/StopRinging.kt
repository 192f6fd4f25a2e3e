/*
 * Stops every tone that startRinging can play, including a stored custom ringtone, and the
 * vibration, then clears the ringing flag and turns notification sounds back on.
 */
package com.vc.hwlib.audio

import com.prilavel.media.R
import com.vc.hwlib.VibrationHelper
import com.vc.hwlib.audio.audiocore.RingtonManager

internal fun stopRinging(){
    PrilavelAudioManager.cppAudioManager?.let { lock ->
        val c = lock.Get()
        PrilavelAudioManager.stopSound(R.raw.wait, c)
        PrilavelAudioManager.stopSound(R.raw.ring, c)
        PrilavelAudioManager.stopSound(R.raw.connecting, c)
        val id = RingtonManager.getRingtoneKey()
        // Key 0 is the bundled ring, which was already stopped above.
        if (id != 0) {
            PrilavelAudioManager.stopSound(id, c)
        }
        lock.Release()
    }
    VibrationHelper.stopVibrate()
    RingtonManager.setRinging(false)
    PrilavelAudioManager.changeNotificationSoundEnabled(true)
}
