package com.vc.events;

import com.vc.hwlib.audio.AudioDevicePair;

/**
 * The audio device pair the user chose; posted sticky, so settings opened later show it.
 */
public class EventAudioPairSelected {
    public final AudioDevicePair Pair;

    public EventAudioPairSelected(AudioDevicePair pair) {
        Pair = pair;
    }
}
