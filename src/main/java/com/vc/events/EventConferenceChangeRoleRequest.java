/*
 * Wraps an InstanceInfo for a role-change request; getPeerId and getRole read it on every call, so
 * a null info makes them throw.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.JniParticipantRole;

public class EventConferenceChangeRoleRequest {

    private InstanceInfo info;

    public EventConferenceChangeRoleRequest(InstanceInfo instanceInfo) {
        info = instanceInfo;
    }

    public InstanceInfo getInfo() {
        return info;
    }

    public String getPeerId() {
        return info.GetId();
    }

    public JniParticipantRole getRole() {
        return info.GetRole();
    }
}
