/*
 * Carries the full participant array together with the added and removed subsets. The constructor
 * stores all three arrays by reference, and each getter returns that same array. A change made to
 * one of these arrays is therefore seen by every holder of the event.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventParticipantsListChanged {

    private InstanceInfo[] participants;
    private InstanceInfo[] addedParticipants;
    private InstanceInfo[] removedParticipants;

    public EventParticipantsListChanged(InstanceInfo[] instances, InstanceInfo[]addedParticipants, InstanceInfo[] removedParticipants)
    {
        this.participants = instances;
        this.addedParticipants = addedParticipants;
        this.removedParticipants = removedParticipants;
    }

    public InstanceInfo[] getAddedParticipants() {
        return addedParticipants;
    }

    public InstanceInfo[] getParticipants() {
        return participants;
    }

    public InstanceInfo[] getRemovedParticipants() {
        return removedParticipants;
    }
}
