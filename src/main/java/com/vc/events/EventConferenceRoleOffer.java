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

    public String getPeerId() {
        return info == null ? null : info.GetId();
    }

    public com.vc.data.enums.JniParticipantRole getRole() {
        return info == null ? null : info.GetRole();
    }
}
