package com.vc.events;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;

import java.util.ArrayList;

/**
 * Single-contact event for a deleted contact, adding the list of GroupInfo groups affected, kept
 * by reference as passed.
 */
public class EventContactDeleted extends EventSingleContactBase {
    public final ArrayList<GroupInfo> GroupsAffected;

    public EventContactDeleted(ContactInfo contact, ArrayList<GroupInfo> groupsAffected) {
        super(contact);
        GroupsAffected = groupsAffected;
    }
}
