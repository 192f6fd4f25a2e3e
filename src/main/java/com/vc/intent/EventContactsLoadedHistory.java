package com.vc.intent;

import com.vc.data.contacts.PeerDescription;

import java.util.List;

/**
 * The call history or recent peers that PeerStorage loaded, one page of them.
 */
public class EventContactsLoadedHistory {

    private final List<PeerDescription> contacts;

    public EventContactsLoadedHistory(List<PeerDescription> contacts) {
        this.contacts = contacts;
    }

    public List<PeerDescription> getContacts() {
        return contacts;
    }
}
