/*
 * Lists active speaker peer ids; the array is kept by reference and stays mutable.
 */
package com.vc.events;

public class EventConferenceActiveSpeakerChanged {
    public String[] PeerIds;

    public EventConferenceActiveSpeakerChanged(final String[] peers) {
        PeerIds = peers;
    }
}
