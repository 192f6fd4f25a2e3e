package com.vc.intent;

/**
 * Asks to show the profile of a peer.
 */
public class EventShowProfile {

    public final String peerId;

    public EventShowProfile(String peerId) {
        this.peerId = peerId;
    }
}
