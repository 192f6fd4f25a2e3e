/*
 * Wraps an InstanceInfo for an entry request; getPeerId reads its id on each call and throws if
 * info is null.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventConferenceEntryRequest {

    private InstanceInfo info;

    public EventConferenceEntryRequest(InstanceInfo instanceInfo) {
        info = instanceInfo;
    }

    public InstanceInfo getInfo() {
        return info;
    }

    public String getPeerId() {
        return info.GetId();
    }
}
