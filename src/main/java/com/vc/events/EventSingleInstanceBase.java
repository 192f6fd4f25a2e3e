/*
 * Base event holding one InstanceInfo, created only by subclasses or same-package code through the
 * protected constructor.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventSingleInstanceBase {

	public final InstanceInfo Instance;

	protected EventSingleInstanceBase(InstanceInfo info){
        this.Instance = info;
	}
}
