/*
 * Records the current audio device pair and the mute state of the player and recorder, logging all
 * three at construction. The pair must not be null, because the log line calls its toString before
 * any field is set.
 */
package com.vc.intent;

import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.utils.log.AppLogger;

public class EventAudioDeviceState {
    public AudioDevicePair CurrentPair;
    public boolean PlayerIsMute;
    public boolean RecorderIsMute;

    public EventAudioDeviceState(boolean IsPlayerMute, boolean IsRecorderMute, AudioDevicePair pair) {
        AppLogger.i("EventAudioDeviceState", pair.toString() + ", player mute: " + IsPlayerMute +
                ", recorder mute: " + IsRecorderMute);
        PlayerIsMute = IsPlayerMute;
        RecorderIsMute = IsRecorderMute;
        CurrentPair = pair;
    }
}
