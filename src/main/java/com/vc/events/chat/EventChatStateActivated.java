/*
 * Carries a single integer state value, fixed at construction.
 */
package com.vc.events.chat;

public class EventChatStateActivated {
    public final int mState;

    public EventChatStateActivated(int state) {
        mState = state;
    }
}
