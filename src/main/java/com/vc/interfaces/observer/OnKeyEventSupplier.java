/*
 * Pairs setting a D-pad key listener with a method for sending key events.
 */
package com.vc.interfaces.observer;

import android.view.KeyEvent;

public interface OnKeyEventSupplier {
    void setListener(OnDpadKeyListener listener);
    void sendKeyEvent(KeyEvent keyEvent);
}
