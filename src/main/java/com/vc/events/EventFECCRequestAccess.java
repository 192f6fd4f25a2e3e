/*
 * Carries the peer id of a FECC access request, fixed at construction.
 */
package com.vc.events;

public class EventFECCRequestAccess {
    public final String PeerId;
    public EventFECCRequestAccess(final String peerId) {
        PeerId = peerId;
    }
}
