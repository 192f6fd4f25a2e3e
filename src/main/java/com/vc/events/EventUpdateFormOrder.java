package com.vc.events;

/**
 * This event is posted when the user interface shall reorganize the display.
 * 
 */
public class EventUpdateFormOrder {
	/**
	 * Marker event with no payload.
	 */
	public EventUpdateFormOrder() {

	}
}
