/*
 * Carries the InstanceInfo whose video filter state changed, in a public final field.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventOnDeviceVideoFilterState
{
    public final InstanceInfo Info;

    public EventOnDeviceVideoFilterState(InstanceInfo info)
    {
        Info = info;
    }
}
