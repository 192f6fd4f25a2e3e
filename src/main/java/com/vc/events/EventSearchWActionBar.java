package com.vc.events;

/**
 * This event starting home searching
 */
public class EventSearchWActionBar {

    /**
     * Marker event with no payload.
     */
    public EventSearchWActionBar() {
    }
}
