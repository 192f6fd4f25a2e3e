/*
 * Carries the InstanceInfo whose audio filter state changed, in a public final field.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventOnDeviceAudioFilterState
{
    public final InstanceInfo Info;

    public EventOnDeviceAudioFilterState(InstanceInfo info)
    {
        Info = info;
    }
}
