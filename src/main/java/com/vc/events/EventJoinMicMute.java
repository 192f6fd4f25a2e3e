/*
 * Carries a mic mute flag. The constructor always overwrites the false initializer.
 */
package com.vc.events;

public class EventJoinMicMute {


    private boolean isMicMuted = false;

    public boolean isMicMuted() {
        return isMicMuted;
    }

    public EventJoinMicMute(boolean isMicMuted) {
        this.isMicMuted = isMicMuted;
    }
}
