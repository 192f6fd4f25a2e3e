/*
 * Event holding one mutable InstanceInfo reference in its public Info field.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventPinEvent {

	public InstanceInfo	Info;
	
    public EventPinEvent(InstanceInfo info)
	{
		Info = info;
	}
}
