/*
 * Carries three lists of audio device pairs: the full list, the added ones and the removed ones.
 * The constructor keeps the references it is given, so later changes to those lists show through.
 */
package com.vc.intent;

import com.vc.hwlib.audio.AudioDevicePair;

import java.util.List;

public class EventAudioDeviceListChanged {

    public List<AudioDevicePair> fullList;
    public List<AudioDevicePair> added;
    public List<AudioDevicePair> removed;

    public EventAudioDeviceListChanged(List<AudioDevicePair> devicesPairs,
                                       List<AudioDevicePair> added,
                                       List<AudioDevicePair> removed) {
        this.fullList = devicesPairs;
        this.added = added;
        this.removed = removed;
    }
}
