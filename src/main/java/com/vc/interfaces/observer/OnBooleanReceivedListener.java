/*
 * Callback that receives a single boolean value.
 */
package com.vc.interfaces.observer;

public interface OnBooleanReceivedListener {
    void onReceived(boolean data);
}
