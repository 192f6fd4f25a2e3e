/*
 * Callback that receives a single string value.
 */
package com.vc.interfaces.observer;

public interface OnStringReceivedListener {
    void onReceived(String data);
}
