/*
 * Carries one enable flag, read through isEnable and never changed afterwards.
 */
package com.vc.events;

public class EventExpertMode {

    private boolean isEnable;

    public EventExpertMode(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isEnable() {
        return isEnable;
    }
}
