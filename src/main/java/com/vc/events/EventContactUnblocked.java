package com.vc.events;

import com.vc.data.contacts.ContactInfo;

/**
 * Single-contact event for an unblocked contact, adding nothing to its base class.
 */
public class EventContactUnblocked extends EventSingleContactBase {
    public EventContactUnblocked(ContactInfo contact) {
        super(contact);
    }
}
