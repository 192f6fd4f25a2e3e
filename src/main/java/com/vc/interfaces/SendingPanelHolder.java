/*
 * Gives access to the View that serves as the sending panel.
 */
package com.vc.interfaces;

import android.view.View;

public interface SendingPanelHolder {
    View getSendingPanel();
}
