/*
 * Serves as the base for events that carry a list of InstanceInfo. The list is stored by reference
 * in a public final field, and the protected constructor limits creation to subclasses and the
 * package.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

import java.util.ArrayList;

public class EventMultipleInstancesBase
{
    public final ArrayList<InstanceInfo> Instances;

    protected EventMultipleInstancesBase(ArrayList<InstanceInfo> instances)
    {
        Instances = instances;
    }
}
