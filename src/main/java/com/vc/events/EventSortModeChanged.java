/*
 * Empty marker event; it carries no state, only its type.
 */
package com.vc.events;

public class EventSortModeChanged {

		public EventSortModeChanged(){
		}
}
