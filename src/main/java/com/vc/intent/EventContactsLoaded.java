package com.vc.intent;

import com.vc.data.contacts.AddressBookItem;

import java.util.List;

/**
 * The address book rows (titles, buttons, groups and peers) that PeerStorage loaded.
 */
public class EventContactsLoaded {

    private final List<? extends AddressBookItem> contacts;

    public EventContactsLoaded(List<? extends AddressBookItem> contacts) {
        this.contacts = contacts;
    }

    public List<? extends AddressBookItem> getContacts() {
        return contacts;
    }
}
