/*
 * Immutable event holding a conference id and a peer id, both set once in the constructor.
 */
package com.vc.events;

public class EventAcceptCallFromNotification {

    public final String ConferenceId;
    public final String PeerId;

    public EventAcceptCallFromNotification(final String conferenceId, final String peerId) {
        ConferenceId = conferenceId;
        PeerId = peerId;
    }

}
