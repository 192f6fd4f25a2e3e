/*
 * Event carrying one mutable integer, which the constructor stores in reactionCount.
 */
package com.vc.events;

public class EventReactionCountChanged {
    public int reactionCount;

    public EventReactionCountChanged(int count){
        this.reactionCount = count;
    }
}
