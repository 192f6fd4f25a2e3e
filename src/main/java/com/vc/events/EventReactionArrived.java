/*
 * Event pairing a peer id with a LeruaStatus value; both fields are public and mutable.
 */
package com.vc.events;

import com.vc.data.enums.LeruaStatus;

public class EventReactionArrived {
    public String peerId;
    public LeruaStatus status;

    public EventReactionArrived(String peerId, LeruaStatus status){
        this.peerId = peerId;
        this.status = status;
    }
}
