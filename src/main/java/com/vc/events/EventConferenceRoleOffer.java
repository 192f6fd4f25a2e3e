package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

/**
 * Role offer for one participant instance.
 */
public class EventConferenceRoleOffer {

    private InstanceInfo info;

    public EventConferenceRoleOffer(InstanceInfo instanceInfo) {
        info = instanceInfo;
    }

    public InstanceInfo getInfo() {
        return info;
    }
}
