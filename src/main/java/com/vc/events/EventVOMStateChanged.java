/*
 * Event holding the current and previous VOMState values; the constructor takes the current one
 * first.
 */
package com.vc.events;

import com.vc.model.VOMState;

public class EventVOMStateChanged {

    public VOMState CurrentState;

    public VOMState PreviousState;

    public EventVOMStateChanged(VOMState currentState, VOMState previousState) {
        this.CurrentState = currentState;
        this.PreviousState = previousState;
    }
}
