/*
 * Event payload holding one ContactInfo, fixed by the constructor, for rights updates.
 */
package com.vc.events.contacts;

import com.vc.data.contacts.ContactInfo;

public class EventRightsUpdate {

    public final ContactInfo Contact;

    public EventRightsUpdate(ContactInfo c) {
        this.Contact = c;
    }
}
