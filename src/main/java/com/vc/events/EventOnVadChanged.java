/*
 * Carries a VAD enable flag that getVadEnable reads.
 */
package com.vc.events;

public class EventOnVadChanged {

    private final boolean vadEnable;

    public EventOnVadChanged(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    public boolean getVadEnable() {
        return vadEnable;
    }
}
