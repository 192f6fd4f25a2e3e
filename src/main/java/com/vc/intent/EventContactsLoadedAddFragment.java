package com.vc.intent;

import com.vc.data.contacts.AddressBookItem;

import java.util.List;

/**
 * The address book items for the add-users screen are loaded.
 */
public class EventContactsLoadedAddFragment {

    private final List<? extends AddressBookItem> contacts;

    public EventContactsLoadedAddFragment(List<? extends AddressBookItem> contacts) {
        this.contacts = contacts;
    }

    public List<? extends AddressBookItem> getContacts() {
        return contacts;
    }
}
