/*
 * Event that hands one contact to the single-contact base, which exposes it as Contact.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventPictureUpdated extends EventSingleContactBase {

    public EventPictureUpdated(ContactInfo connectionInfo) {
        super(connectionInfo);
    }
}
