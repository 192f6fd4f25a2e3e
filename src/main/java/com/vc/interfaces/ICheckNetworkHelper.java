/*
 * Managed service that reports the current network type and whether the internet is reachable,
 * with a call to request a fresh network state.
 */
package com.vc.interfaces;

import com.vc.model.NetworkStateHandler;

public interface ICheckNetworkHelper extends IManagers {
    NetworkStateHandler.AvailableNetworkType getCurrentNetwork();

    void requestNetworkState();

    boolean isInInet();
}
