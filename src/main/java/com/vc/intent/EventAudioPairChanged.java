/*
 * Carries an audio device pair and whether it is enabled, logging "<pair> enabled" or "<pair>
 * disabled" at construction; the pair must be non-null.
 */
package com.vc.intent;

import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.utils.log.AppLogger;

public class EventAudioPairChanged {

    public AudioDevicePair pair;
    public boolean enabled;

    public EventAudioPairChanged(AudioDevicePair pair, boolean enabled) {
        AppLogger.i("EventAudioPairChanged", pair.toString() + (enabled ? " enabled" : " disabled"));
        this.pair = pair;
        this.enabled = enabled;
    }

}
