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

    public String getPeerId() {
        return info == null ? null : info.GetId();
    }

    public com.vc.data.enums.JniParticipantRole getRole() {
        return info == null ? null : info.GetRole();
    }
}
