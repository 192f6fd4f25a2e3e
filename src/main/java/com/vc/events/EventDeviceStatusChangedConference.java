package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

/**
 * Device status of one conference participant instance.
 */
public class EventDeviceStatusChangedConference {
    public final InstanceInfo Info;
    public EventDeviceStatusChangedConference(final InstanceInfo instanceInfo) {
        Info = instanceInfo;
    }

    public com.vc.jnilib.data.DeviceStatus getDeviceStatus() {
        return Info.GetDeviceStatus();
    }
}
