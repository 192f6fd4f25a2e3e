/*
 * Event passing one instance to the single-instance base, where it is exposed as Instance.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventSlideshowChanged extends EventSingleInstanceBase {

	public EventSlideshowChanged(InstanceInfo info){
		super(info);
	}
}
