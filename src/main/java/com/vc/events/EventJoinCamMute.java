/*
 * Carries a camera mute flag. The constructor always overwrites the false initializer.
 */
package com.vc.events;

public class EventJoinCamMute {

    private boolean isCameraMuted = false;

    public boolean isCameraMuted() {
        return isCameraMuted;
    }

    public EventJoinCamMute(boolean isCameraMuted) {
        this.isCameraMuted = isCameraMuted;
    }
}
