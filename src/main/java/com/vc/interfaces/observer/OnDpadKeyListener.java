package com.vc.interfaces.observer;

import android.view.KeyEvent;

/**
 * Interface definition for a callback when need track d-pad key presses, for ex. tv.
 */
public interface OnDpadKeyListener {

    /**
     * @param flag true - set on all key events.
     *             false - set off key events.
     */
    public void setOnDpadKeyListener(boolean flag);

    /**
     * Callback for d-pad key press.
     */
    public boolean onKeyDown(KeyEvent event);
}
