package com.vc.interfaces.observer;

/**
 * Called on each periodic tick.
 */
public interface OnPeriodicEventListener {

    void onPeriodicNotification();
}
