/*
 * Event carrying one mutable boolean, isVadSelected, which its constructor sets.
 */
package com.vc.events;

public class EventVadModeChanged {
    public boolean isVadSelected;

    public EventVadModeChanged(boolean isVadSelected){
        this.isVadSelected = isVadSelected;
    }
}
