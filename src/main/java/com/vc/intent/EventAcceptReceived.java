/*
 * Pairs a peer id with a display name; the constructor sets both and the getters only read them
 * back.
 */
package com.vc.intent;

public class EventAcceptReceived {
    private String mPeerId;
    private String mDisplayName;

    public EventAcceptReceived(String peerId, String displayName) {
        this.mPeerId = peerId;
        this.mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getPeerId() {
        return this.mPeerId;
    }
}
