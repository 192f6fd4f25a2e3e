package com.vc.events;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.PeerDescription;

import java.util.ArrayList;

/**
 * Multi-contact status update; the list goes to the base class.
 */
public class EventExtStatusUpdated extends EventMultipleContactsBase {
    public EventExtStatusUpdated(ArrayList<ContactInfo> contacts){
        super(contacts);
    }

    private PeerDescription updatedPeer;

    /** One peer whose status changed. */
    public EventExtStatusUpdated(PeerDescription peer) {
        this(new ArrayList<>());
        updatedPeer = peer;
    }

    public PeerDescription getUpdatedPeer() {
        return updatedPeer;
    }
}
