/*
 * Immutable event pairing a ConnectionEvents value with an integer error code, each exposed by a
 * getter.
 */
package com.vc.events;

import com.vc.data.enums.ConnectionEvents;

public class EventServerConnectionStateChanged {

	private final ConnectionEvents mConnectEvent;
    /**
     * Kept as a raw int; no check or mapping happens here.
     */
    private final int mError;

    public EventServerConnectionStateChanged(final ConnectionEvents connectEvent, final int error) {
        this.mConnectEvent = connectEvent;
        this.mError = error;
    }

    public ConnectionEvents getConnectEvent() {
        return mConnectEvent;
    }

    public int getError() {
        return mError;
    }
}
