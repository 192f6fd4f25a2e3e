/*
 * Marker event without fields; receivers act on its type alone.
 */
package com.vc.events;

public class EventSelectedSlidesChanged {
	
    public EventSelectedSlidesChanged(){
    }
}
