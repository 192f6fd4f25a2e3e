/*
 * Reports a rejected call, carrying one flag that is true when the rejection came from a timeout.
 */
package com.vc.events;

public class EventCallRejected {

    private boolean rejectedByTimeout;

    public EventCallRejected(boolean rejectedByTimeout) {
        this.rejectedByTimeout = rejectedByTimeout;
    }

    public boolean isRejectedByTimeout() {
        return rejectedByTimeout;
    }
}
