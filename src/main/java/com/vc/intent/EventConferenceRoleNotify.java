package com.vc.intent;

/**
 * A conference participant's role changed; role is the ordinal of JniParticipantRole.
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
