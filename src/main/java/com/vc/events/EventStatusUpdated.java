/*
 * Event that hands an ArrayList of contacts to the multiple-contacts base class.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventStatusUpdated extends EventMultipleContactsBase {


    public EventStatusUpdated(final ArrayList<ContactInfo> contacts) {
        super(contacts);
    }
}
