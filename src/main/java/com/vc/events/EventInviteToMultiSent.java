/*
 * Carries a conference id, a peer id and a conference name.
 */
package com.vc.events;

public class EventInviteToMultiSent {


    public EventInviteToMultiSent(String conferenceId, String peerId, String conferenceName) {
        this.conferenceId = conferenceId;
        this.peerId = peerId;
        this.conferenceName = conferenceName;
    }

    /**
     * All three fields are public and not final, so receivers can change them after construction.
     */
    public String conferenceId, peerId, conferenceName;



}
