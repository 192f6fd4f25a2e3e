/*
 * Passes one ContactInfo to the single-contact base and adds nothing else.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventMyPhonesUpdated extends EventSingleContactBase
{
    public EventMyPhonesUpdated(ContactInfo info)
    {
        super(info);
    }
}
