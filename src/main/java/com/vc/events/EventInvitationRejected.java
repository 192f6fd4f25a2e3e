/*
 * Holds a peer id in a final field that getPeerId reads.
 */
package com.vc.events;

public class EventInvitationRejected {
    public EventInvitationRejected(String peerId) {
        this.peerId = peerId;
    }

    private final String peerId;

    public String getPeerId() {
        return peerId;
    }
}
