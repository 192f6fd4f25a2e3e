package com.vc.events;

import com.vc.data.contacts.InstanceInfo;
import com.vc.jnilib.data.DeviceStatus;

/**
 * Wraps a conference participant's InstanceInfo; getDeviceStatus reads the status from it on every
 * call rather than storing its own copy.
 */
public class EventDeviceStatusChangedConference {
    public final InstanceInfo Info;
    public EventDeviceStatusChangedConference(final InstanceInfo instanceInfo) {
        Info = instanceInfo;
    }

    public DeviceStatus getDeviceStatus() {
        return Info.GetDeviceStatus();
    }
}
