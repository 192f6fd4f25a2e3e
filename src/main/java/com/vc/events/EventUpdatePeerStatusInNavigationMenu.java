/*
 * Marker event with no data; its type is the only information.
 */
package com.vc.events;

public class EventUpdatePeerStatusInNavigationMenu {

	public EventUpdatePeerStatusInNavigationMenu() {
		// nothing
	}
}
