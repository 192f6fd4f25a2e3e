package com.vc.intent;

import com.vc.data.contacts.PeerDescription;

/**
 * One peer of the address book changed its status.
 */
public class EventExtStatusUpdated {

    private final PeerDescription updatedPeer;

    public EventExtStatusUpdated(PeerDescription updatedPeer) {
        this.updatedPeer = updatedPeer;
    }

    public PeerDescription getUpdatedPeer() {
        return updatedPeer;
    }
}
