package com.vc.events;

import com.vc.data.contacts.ContactInfo;

import java.util.ArrayList;

/**
 * Multi-contact event for added contacts, with a flag saying whether the ungrouped set changed as
 * well.
 */
public class EventContactsAdded extends EventMultipleContactsBase {
    public final boolean UngroupedChanged;
    public EventContactsAdded(ArrayList<ContactInfo> contacts, final boolean ungroupedChanged) {
        super(contacts);
        UngroupedChanged = ungroupedChanged;
    }
}
