/*
 * Serves as the base for events that carry a list of ContactInfo. The list is stored by reference
 * in a public final field, and the protected constructor limits creation to subclasses and the
 * package.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

public class EventMultipleContactsBase
{
    public final ArrayList<ContactInfo> Contacts;

    protected EventMultipleContactsBase(ArrayList<ContactInfo> instances)
    {
        Contacts = instances;
    }
}
