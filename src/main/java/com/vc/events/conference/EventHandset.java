/*
 * Carries one flag telling whether the handset is up.
 */
package com.vc.events.conference;

public class EventHandset {

	public final boolean Up;
	
	public EventHandset(boolean up){
		Up = up;
	}
	
}
