package com.vc.events;

import com.vc.data.contacts.ContactInfo;

/**
 * The engine's full list of contacts, which replaces any earlier one.
 */
public class EventAllContactsUpdated {
    public final ContactInfo[] Contacts;

    public EventAllContactsUpdated(ContactInfo[] contacts) {
        Contacts = contacts;
    }
}
