/*
 * Event with no state; its type alone is the signal.
 */
package com.vc.events;

@SuppressWarnings("unused")
public
class EventSelectOff {
    public EventSelectOff() {
    }
}
