/*
 * Reports that the view with a given integer id became visible or hidden.
 */
package com.vc.events;

public class EventViewChangeVisible {
    /**
     * A predefined viewId value that callers can pass or compare against.
     */
    public static final int SELFIEW = 411;

    public final int viewId;
    public final boolean visible;
    public EventViewChangeVisible(int viewId, boolean visible){
        this.viewId = viewId;
        this.visible = visible;
    }
}
