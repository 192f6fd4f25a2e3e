/*
 * Passes one ContactInfo to the single-contact base and adds nothing else.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventMyStatusUpdated extends EventSingleContactBase
{
    public EventMyStatusUpdated(ContactInfo info) {
        super(info);
    }
}
