/*
 * Marks call history read on pause when its tab is active.
 */
package com.prilavel.gui.fragments;

public class CallHistory extends com.vc.gui.fragments.CallHistory {
    public void onPause() {
        if (isTabActive())
            markCallHistoryAsRead();
        super.onPause();
    }
}
