/*
 * Reports an LStatus update for a list of instances through the multiple-instances base.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

import java.util.ArrayList;

public class EventLStatusUpdated extends EventMultipleInstancesBase
{
    public EventLStatusUpdated(ArrayList<InstanceInfo> instances) {
        super(instances);
    }
}
