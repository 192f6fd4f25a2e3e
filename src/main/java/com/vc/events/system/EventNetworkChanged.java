/*
 * Event payload for a network change: an availability flag plus the android.net.Network the sender
 * passed as the active one.
 */
package com.vc.events.system;

import android.net.Network;

public class EventNetworkChanged {

    public final boolean Available;
    public final Network Net;

    public EventNetworkChanged(boolean available, Network active) {
        this.Available = available;
        this.Net = active;
    }

}
