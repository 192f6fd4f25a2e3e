package com.vc.intent;

/**
 * The role of a conference participant changed; role is a JniParticipantRole ordinal.
 */
public class EventConferenceRoleNotify {

    private final String peerId;
    private final int role;

    public EventConferenceRoleNotify(String peerId, int role) {
        this.peerId = peerId;
        this.role = role;
    }

    public String getPeerId() {
        return peerId;
    }

    public int getRole() {
        return role;
    }
}
