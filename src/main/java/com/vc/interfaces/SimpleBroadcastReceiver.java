package com.vc.interfaces;

/**
 * A receiver that registers itself with the app's context and unregisters itself again.
 */
public interface SimpleBroadcastReceiver {

    void register();

    void unregister();
}
