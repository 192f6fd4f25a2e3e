package com.vc.events;

import com.vc.data.contacts.ContactInfo;

/**
 * This event is posted when a presence answer for a contact is received
 *
 */
public class EventStatusAnswer extends EventSingleContactBase{

    /**
     * The contact carries the presence that was received.
     */
    public EventStatusAnswer(final ContactInfo contact) {
        super(contact);
    }
}
