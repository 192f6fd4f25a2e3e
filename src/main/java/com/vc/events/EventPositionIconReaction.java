/*
 * Event carrying one boolean, selfViewVisible, which is set at construction and stays publicly
 * mutable.
 */
package com.vc.events;

public class EventPositionIconReaction {

  public  boolean selfViewVisible;

    public EventPositionIconReaction(boolean selfViewVisible) {
        this.selfViewVisible = selfViewVisible;
    }
}
