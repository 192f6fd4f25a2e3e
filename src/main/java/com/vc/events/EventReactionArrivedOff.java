/*
 * Same shape as EventReactionArrived, a peer id and a LeruaStatus, both publicly mutable, but as a
 * separate type.
 */
package com.vc.events;

import com.vc.data.enums.LeruaStatus;

public class EventReactionArrivedOff {
    public String peerId;
    public LeruaStatus status;

    public EventReactionArrivedOff(String peerId, LeruaStatus status) {
        this.peerId = peerId;
        this.status = status;
    }
}
