/*
 * Wraps one audio device descriptor in a public, reassignable field set by the constructor.
 */
package com.vc.intent;

import com.vc.hwlib.audio.AudioDeviceDescriptor;

public class EventAudioDeviceChanged {

    public AudioDeviceDescriptor device;

    public EventAudioDeviceChanged(AudioDeviceDescriptor device) {
        this.device = device;
    }
}
