/*
 * Carries one string naming the instance the request came from.
 */
package com.vc.events.conference;

public class EventExpandToGroup {
	public final String FromInstance;
	
	public EventExpandToGroup(String fromInstance){
		FromInstance = fromInstance;
	}
}
