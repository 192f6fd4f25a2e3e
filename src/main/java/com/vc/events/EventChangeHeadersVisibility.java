/*
 * Carries one visibility flag for headers, stored as a primitive.
 */
package com.vc.events;

public class EventChangeHeadersVisibility {

    public boolean isVisible;

    public EventChangeHeadersVisibility(Boolean isVisible) {
        // Unboxing a null Boolean here throws NullPointerException.
        this.isVisible = isVisible;
    }
}
