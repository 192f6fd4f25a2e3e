package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

/**
 * Role change request for one participant instance.
 */
public class EventConferenceChangeRoleRequest {

    private InstanceInfo info;

    public EventConferenceChangeRoleRequest(InstanceInfo instanceInfo) {
        info = instanceInfo;
    }

    public InstanceInfo getInfo() {
        return info;
    }
}
