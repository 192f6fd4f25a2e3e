/*
 * Reports a finished conference with its duration as an int, fixed at construction.
 */
package com.vc.events;

public class EventConferenceFinish {

    private final int mDuration;

    public EventConferenceFinish(final int duration) {
        this.mDuration = duration;
    }

    public int getDuration() {
        return this.mDuration;
    }
}
