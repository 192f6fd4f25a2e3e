/*
 * Carries one public, writable visibility flag for the dots indicator.
 */
package com.vc.events;

public class EventDotsChangeVisibility {

    public boolean visible;

    public EventDotsChangeVisibility(boolean visible) {
        this.visible = visible;
    }

}
