/*
 * Carries a peer id and a cleared flag for a missed call. Both fields stay mutable after
 * construction through their setters.
 */
package com.vc.events;

public class EventMissedCallUpdated {
    private String mPeerId;
    private boolean isCleared;

    public EventMissedCallUpdated(String peerId, boolean isCleared) {
        this.mPeerId = peerId;
        this.isCleared = isCleared;
    }

    public boolean isCleared() {
        return isCleared;
    }

    /**
     * Returns the peer id last stored by the constructor or by setMissedCallFrom.
     */
    public String missedCallFrom() {
        return mPeerId;
    }

    public void setCleared(boolean cleared) {
        isCleared = cleared;
    }

    public void setMissedCallFrom(String missedCallFrom) {
        this.mPeerId = missedCallFrom;
    }
}
