/*
 * Event carrying one mutable integer state value, set by its constructor.
 */
package com.vc.events;

public class EventVADPageStateChanged {
    public int state;

    public EventVADPageStateChanged(int state){
        this.state = state;
    }
}
