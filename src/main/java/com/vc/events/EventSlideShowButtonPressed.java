/*
 * Event carrying one mutable integer button id, set by its constructor.
 */
package com.vc.events;

public class EventSlideShowButtonPressed {

    public int buttonId;

    public EventSlideShowButtonPressed(int buttonId){
        this.buttonId = buttonId;
    }

}
