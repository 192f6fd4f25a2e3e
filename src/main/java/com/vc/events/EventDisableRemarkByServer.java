package com.vc.events;

/**
 * Carries one boolean state, read through getState and never changed afterwards.
 */
public class EventDisableRemarkByServer {
    private boolean state;
    public EventDisableRemarkByServer(boolean state) {
        this.state = state;
    }
    public boolean getState() {
        return state;
    }
}
