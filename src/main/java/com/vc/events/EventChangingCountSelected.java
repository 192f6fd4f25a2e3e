/*
 * Carries a count of selected items as a final int, set once.
 */
package com.vc.events;

public class EventChangingCountSelected {
    public final int selectedCount;

    public EventChangingCountSelected(final int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
