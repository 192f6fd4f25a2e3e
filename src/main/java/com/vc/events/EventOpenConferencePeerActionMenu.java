/*
 * Carries a peer id in a public final field.
 */
package com.vc.events;

public class EventOpenConferencePeerActionMenu {
    public final String peerId;

    public EventOpenConferencePeerActionMenu(String peerId) {
        this.peerId = peerId;
    }
}
