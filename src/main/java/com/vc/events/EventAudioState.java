/*
 * Carries one immutable snapshot of call audio state: ringing, incoming and conference flags,
 * player and recorder mute, the selected and active device pairs and the list of available pairs,
 * all set once by the constructor.
 */
package com.vc.events;

import com.vc.hwlib.audio.AudioDevicePair;

import java.util.ArrayList;

public class EventAudioState {
    public final boolean Ringing;
    public final boolean Incoming;
    public final boolean ConferenceSession;
    public final boolean MutePlayer;
    public final boolean MuteRecorder;
    public final AudioDevicePair SelectedPair;
    public final AudioDevicePair ActivePair;
    /**
     * Held by reference, so later changes to the caller's list show here.
     */
    public final ArrayList<AudioDevicePair> AudioPairs;

    public EventAudioState(final boolean ringing, final boolean incoming, final boolean conferenceSession, final boolean mutePlayer, final boolean muteRecorder, final AudioDevicePair selectedPair, final AudioDevicePair activePair, final ArrayList<AudioDevicePair> audioPairs) {
        Ringing = ringing;
        Incoming = incoming;
        ConferenceSession = conferenceSession;
        MutePlayer = mutePlayer;
        MuteRecorder = muteRecorder;
        SelectedPair = selectedPair;
        ActivePair = activePair;
        AudioPairs = audioPairs;
    }
}
