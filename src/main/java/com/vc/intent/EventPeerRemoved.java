package com.vc.intent;

/**
 * Peer that was removed from the address book.
 */
public class EventPeerRemoved {

    private final String mPeerId;

    public EventPeerRemoved(String peerId) {
        this.mPeerId = peerId;
    }

    public String getPeerId() {
        return mPeerId;
    }
}
