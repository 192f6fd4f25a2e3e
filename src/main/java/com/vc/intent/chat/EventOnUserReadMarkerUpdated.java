/*
 * Event that names the chat in which the user's read marker moved.
 */
package com.vc.intent.chat;

public class EventOnUserReadMarkerUpdated {

    public final String chatId;

    public EventOnUserReadMarkerUpdated(final String chatId) {
        this.chatId = chatId;
    }
}
