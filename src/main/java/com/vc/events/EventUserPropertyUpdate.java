/*
 * Immutable event carrying a single integer Reason, set at construction.
 */
package com.vc.events;

public class EventUserPropertyUpdate {

    public final int Reason;

    public EventUserPropertyUpdate(int reason){
        this.Reason = reason;
    }
}
