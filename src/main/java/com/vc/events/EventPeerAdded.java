/*
 * Carries a peer id in a final field that getPeerId reads.
 */
package com.vc.events;

public class EventPeerAdded {

    private final String mPeerId;

    public EventPeerAdded(String peerId) {
        this.mPeerId = peerId;
    }

    public String getPeerId() {
        return mPeerId;
    }
}
