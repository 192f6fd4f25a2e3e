package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

/**
 * Multi-contact event for contacts whose details arrived, adding no state of its own.
 */
public class EventDetailsArrived extends EventMultipleContactsBase {
    public EventDetailsArrived(ArrayList<ContactInfo> contacts) {
        super(contacts);
    }
}
