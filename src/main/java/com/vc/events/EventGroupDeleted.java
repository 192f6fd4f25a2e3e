/*
 * Reports that a group was deleted, as a success flag, the GroupInfo and a flag for whether the
 * ungrouped set changed.
 */
package com.vc.events;

import com.vc.data.contacts.GroupInfo;

public class EventGroupDeleted
{
    public boolean Success;
    public boolean UngroupedChanged;
    public GroupInfo Group;

    /**
     * Takes the group before ungroupedChanged, which is not the order the fields are declared in.
     */
    public EventGroupDeleted(boolean success, GroupInfo group, boolean ungroupedChanged)
    {
        Success = success;
        UngroupedChanged = ungroupedChanged;
        Group = group;
    }
}
