/*
 * Reports that a contact was added to a group, as a success flag, the GroupInfo and the
 * ContactInfo. All three are public final and set only in the constructor.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;

public class EventGroupUserAdded
{
    public final boolean Success;
    public final GroupInfo Group;
    public final ContactInfo Contact;

    public EventGroupUserAdded(boolean success, GroupInfo group, ContactInfo contact)
    {
        Success = success;
        Group = group;
        Contact = contact;
    }
}
