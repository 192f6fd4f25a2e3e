/*
 * Carries a peer id in one public final field.
 */
package com.vc.events;

public class EventInviteSent
{
    public final String PeerId;

    public EventInviteSent(String peerId)
    {
        PeerId = peerId;
    }
}
