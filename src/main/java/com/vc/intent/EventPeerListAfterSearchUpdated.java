package com.vc.intent;

/**
 * Search results arrived; waitDetails is true while their details are still to come.
 */
public class EventPeerListAfterSearchUpdated {

    private final boolean waitDetails;

    public EventPeerListAfterSearchUpdated(boolean waitDetails) {
        this.waitDetails = waitDetails;
    }

    public boolean isWaitDetails() {
        return waitDetails;
    }
}
