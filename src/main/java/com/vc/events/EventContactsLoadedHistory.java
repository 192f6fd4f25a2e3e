package com.vc.events;

import com.vc.data.contacts.abitems.AddressBookItem;

import java.util.List;

/**
 * Delivers history contacts as a list of any AddressBookItem subtype; the list is returned exactly
 * as passed to the constructor.
 */
public class EventContactsLoadedHistory {
    private final List<? extends AddressBookItem> contacts;

    public EventContactsLoadedHistory(List<? extends AddressBookItem> contactList) {
        contacts = contactList;
    }

    public List<? extends AddressBookItem> getContacts() {
        return contacts;
    }
}
