/*
 * Carries one FSM transition as a new state and an old state, each read through its own getter.
 */
package com.vc.events;

import com.vc.jnilib.FSM;

public class EventFSMStateChanged
{
    final FSM.State oldState;
    final FSM.State newState;

    /**
     * Takes the new state first and the old state second, so callers must pass them in that order.
     */
    public EventFSMStateChanged(FSM.State newState, FSM.State oldState)
    {
        this.oldState = oldState;
        this.newState = newState;
    }

    public FSM.State getNewState() {
        return newState;
    }

    public FSM.State getOldState() {
        return oldState;
    }
}
