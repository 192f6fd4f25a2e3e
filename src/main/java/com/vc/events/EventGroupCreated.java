/*
 * Reports that a group was created, as a success flag and the GroupInfo. Both fields are public
 * and mutable.
 */
package com.vc.events;

import com.vc.data.contacts.GroupInfo;

public class EventGroupCreated
{
    public boolean Success;
    public GroupInfo Group;

    public EventGroupCreated(boolean success, GroupInfo group)
    {
        Success = success;
        Group = group;
    }
}
