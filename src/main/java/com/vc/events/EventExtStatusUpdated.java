/*
 * Multi-contact event for updated contacts' ext status, adding no fields of its own.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventExtStatusUpdated extends EventMultipleContactsBase {
    public EventExtStatusUpdated(ArrayList<ContactInfo> contacts){
        super(contacts);
    }
}
