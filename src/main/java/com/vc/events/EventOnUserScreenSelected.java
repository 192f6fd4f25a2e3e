/*
 * Carries a selected peer id in a public final field.
 */
package com.vc.events;

public class EventOnUserScreenSelected {

    public final String peerId;

    public EventOnUserScreenSelected(String peerId) {
        this.peerId = peerId;
    }
}
