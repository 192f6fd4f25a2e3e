/*
 * Carries one final flag telling whether the audio session started.
 */
package com.vc.intent;

public class EventAudioSessionStarted {

    public final boolean Started;

    public EventAudioSessionStarted(boolean started) {
        this.Started = started;
    }
}
