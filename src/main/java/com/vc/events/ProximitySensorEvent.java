/*
 * An immutable event carrying one enabled flag, read through isEnabled().
 */
package com.vc.events;

public class ProximitySensorEvent {

    private final boolean isEnabled;

    public ProximitySensorEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
