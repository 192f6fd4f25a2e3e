/*
 * A single-method callback that hands one int value to the listener.
 */
package com.vc.interfaces.observer;

public interface OnIntReceivedListener {
    void onReceived(int value);
}
