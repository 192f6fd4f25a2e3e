/*
 * Carries one InstanceInfo in a final field that getInfo reads.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventOnRoleDowngrade
{
    private final InstanceInfo info;

    public EventOnRoleDowngrade(InstanceInfo info)
    {
        this.info = info;
    }

    public InstanceInfo getInfo() {
        return info;
    }
}
