/*
 * Single-contact event for a blocked contact; all data lives in EventSingleContactBase.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventContactBlocked extends EventSingleContactBase {

    public EventContactBlocked(ContactInfo contact) {
        super(contact);
    }
}
