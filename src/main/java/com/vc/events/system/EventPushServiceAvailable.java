/*
 * Event payload carrying whether the push service is active.
 */
package com.vc.events.system;

public class EventPushServiceAvailable {

    public final boolean Active;

    public EventPushServiceAvailable(boolean active) {
        this.Active = active;
    }

}
