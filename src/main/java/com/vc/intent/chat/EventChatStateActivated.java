/*
 * Event that carries the chat state value that has just been activated.
 */
package com.vc.intent.chat;

public class EventChatStateActivated {

    public final int mState;

    public EventChatStateActivated(final int State) {
        mState = State;
    }
}
