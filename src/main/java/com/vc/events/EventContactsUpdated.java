package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

/**
 * Multi-contact event for updated contacts; the contact list is handled by its base class.
 */
public class EventContactsUpdated extends EventMultipleContactsBase {
    public EventContactsUpdated(ArrayList<ContactInfo> contacts) {
        super(contacts);
    }
}
