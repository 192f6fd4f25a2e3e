/*
 * An event carrying a list of instance info entries for the waiting room; storing the list is left
 * entirely to the base class constructor.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

import java.util.ArrayList;

public class EventWaitingRoomParticipantsChanged extends EventMultipleInstancesBase {
    public EventWaitingRoomParticipantsChanged(ArrayList<InstanceInfo> instancesInfo) {
        super(instancesInfo);
    }
}
