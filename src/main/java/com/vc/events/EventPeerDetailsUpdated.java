/*
 * Carries a peer id in a package-private field that getPeerId reads.
 */
package com.vc.events;

public class EventPeerDetailsUpdated{

    public EventPeerDetailsUpdated(String peerId) {
        this.peerId = peerId;
    }

    String peerId;

    public String getPeerId() {
        return peerId;
    }
}
