/*
 * Pairs a peer id with a conference id; the constructor takes the peer id first, the reverse of
 * the field order.
 */
package com.vc.intent;

public class EventAcceptSent {
    private String mConferenceId;
    private String mPeerId;

    public EventAcceptSent(String peerId, String conferenceId) {
        this.mConferenceId = conferenceId;
        this.mPeerId = peerId;
    }

    public String getConferenceId() {
        return mConferenceId;
    }

    public String getPeerId() {
        return mPeerId;
    }
}
