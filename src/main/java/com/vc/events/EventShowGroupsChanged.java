package com.vc.events;

/**
 * Carries the new visibility of groups.
 */
public class EventShowGroupsChanged {

    /**
     * True means groups should be shown.
     */
    private final boolean show;

    public EventShowGroupsChanged(final boolean show) {
        this.show = show;

    }

    public boolean isShow() {
        return show;
    }
}
