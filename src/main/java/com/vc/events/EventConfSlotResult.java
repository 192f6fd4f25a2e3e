/*
 * Reports whether a conference slot is available and, as text, when it expires.
 */
package com.vc.events;

public class EventConfSlotResult {
    public final boolean HasSlot;
    public final String WhenExpire;

    public EventConfSlotResult(final boolean hasSlot, final String whenExpire) {
        HasSlot = hasSlot;
        WhenExpire = whenExpire;
    }
}
