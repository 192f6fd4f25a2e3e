/*
 * Carries a list of GroupInfo, stored by reference in a public mutable field.
 */
package com.vc.events;

import com.vc.data.contacts.GroupInfo;

import java.util.ArrayList;

public class EventGroupsUpdated
{
    public ArrayList<GroupInfo> Groups;

    public EventGroupsUpdated(ArrayList<GroupInfo> groups)
    {
        Groups = groups;
    }
}
