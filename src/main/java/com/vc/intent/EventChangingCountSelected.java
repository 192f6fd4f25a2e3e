package com.vc.intent;

/**
 * Event object for notifying about changing the count of selected items
 */
public class EventChangingCountSelected {
    /**
     * Final, so each new count needs a new event.
     */
    public final int selectedCount;

    public EventChangingCountSelected(int count) {
        selectedCount = count;
    }

}
