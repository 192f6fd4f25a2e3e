package com.vc.events;

import com.vc.data.contacts.GroupInfo;

/**
 * The engine's full list of contact groups, which replaces any earlier one.
 */
public class EventAllGroupsUpdated {
    public final GroupInfo[] Groups;

    public EventAllGroupsUpdated(GroupInfo[] groups) {
        Groups = groups;
    }
}
