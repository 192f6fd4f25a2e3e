/*
 * Reports an FECC state change for one instance through the single-instance base.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventFECCStateChanged extends EventSingleInstanceBase {
    public EventFECCStateChanged(InstanceInfo info) {
        super(info);
    }
}
