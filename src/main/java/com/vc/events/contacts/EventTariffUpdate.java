/*
 * Event payload holding one ContactInfo, fixed by the constructor, for tariff updates.
 */
package com.vc.events.contacts;

import com.vc.data.contacts.ContactInfo;

public class EventTariffUpdate {

    public final ContactInfo Contact;

    public EventTariffUpdate(ContactInfo c) {
        this.Contact = c;
    }
}
