package com.vc.events;

/**
 * The audio output moved to another stream type (AudioManager.STREAM_*); oldStream is the type of
 * the change posted before, -1 for the first.
 */
public class EventAudioOutChanged {
    private static int sLastStream = -1;

    public final int oldStream;
    public final int newStream;

    public EventAudioOutChanged(int newStream) {
        synchronized (EventAudioOutChanged.class) {
            this.oldStream = sLastStream;
            sLastStream = newStream;
        }
        this.newStream = newStream;
    }
}
