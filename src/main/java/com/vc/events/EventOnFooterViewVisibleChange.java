/*
 * Carries a visibility flag in a public final field.
 */
package com.vc.events;

public class EventOnFooterViewVisibleChange {
    public final boolean isVisible;

    public EventOnFooterViewVisibleChange(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
