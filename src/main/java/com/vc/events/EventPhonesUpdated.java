/*
 * Reports updated phones for a list of contacts through the multiple-contacts base.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventPhonesUpdated extends EventMultipleContactsBase
{
    public EventPhonesUpdated(ArrayList<ContactInfo> contacts) {
        super(contacts);
    }
}
