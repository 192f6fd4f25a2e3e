/*
 * Carries one public writable int, selected, set by the constructor.
 */
package com.vc.events;

public class EventDotsSelectedChanged {

    public int selected;

    public EventDotsSelectedChanged(int selected) {
        this.selected = selected;
    }

}
