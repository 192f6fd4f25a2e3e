package com.vc.events;

import com.vc.hwlib.audio.AudioDevicePair;

/**
 * The user picked an audio device pair in a call's audio menu.
 */
public class EventAudioDeviceButtonClicked {
    public final AudioDevicePair audioDevicePair;

    public EventAudioDeviceButtonClicked(AudioDevicePair audioDevicePair) {
        this.audioDevicePair = audioDevicePair;
    }
}
