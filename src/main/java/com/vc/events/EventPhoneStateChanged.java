/*
 * Event holding one public flag, InCall, which stays mutable after construction.
 */
package com.vc.events;

public class EventPhoneStateChanged {

    public boolean InCall;

    public EventPhoneStateChanged(final boolean inCall) {
        super();
        InCall = inCall;
    }

}
