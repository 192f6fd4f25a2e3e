/*
 * Event holding a single flag, set at construction, that tells whether the call is audio-only.
 */
package com.vc.events;

public class EventShowTvCallDialog {
    private boolean isAudioCall;

    public EventShowTvCallDialog(boolean isAudioCall) {
        this.isAudioCall = isAudioCall;
    }

    public boolean isAudioCall() {
        return isAudioCall;
    }
}
