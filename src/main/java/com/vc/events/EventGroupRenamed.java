/*
 * Reports that a group was renamed, as a mutable success flag and the GroupInfo.
 */
package com.vc.events;

import com.vc.data.contacts.GroupInfo;

public class EventGroupRenamed
{
    public boolean Success;
    public GroupInfo Group;

    public EventGroupRenamed(boolean success, GroupInfo group)
    {
        Success = success;
        Group = group;
    }
}
