/*
 * Wraps an InstanceInfo for a role offer; getPeerId and getRole read it anew on each call,
 * throwing if info is null.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.JniParticipantRole;

public class EventConferenceRoleOffer {

    private InstanceInfo info;

    public EventConferenceRoleOffer(InstanceInfo instanceInfo) {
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
