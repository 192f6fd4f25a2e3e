/*
 * Describes a switch from one call video mode to another, optionally tied to a peer id.
 */
package com.vc.events;

import com.vc.data.enums.CallVideoMode;

public class EventVideoModeChange {
    public final CallVideoMode fromMode;
    public final CallVideoMode toMode;
    public final String peerId;

    /**
     * Without a peer id, peerId is set to an empty string, so this constructor never leaves it
     * null.
     */
    public EventVideoModeChange(CallVideoMode fromMode, CallVideoMode toMode){
        this.fromMode = fromMode;
        this.toMode = toMode;
        peerId = "";
    }

    public EventVideoModeChange(CallVideoMode fromMode, CallVideoMode toMode,String peerId){
        this.fromMode = fromMode;
        this.toMode = toMode;
        this.peerId = peerId;
    }
}
