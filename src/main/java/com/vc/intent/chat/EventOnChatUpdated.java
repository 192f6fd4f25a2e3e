/*
 * Event that names an updated chat by its id, with no detail of the change.
 */
package com.vc.intent.chat;

public class EventOnChatUpdated {
    public final String chatId;

    public EventOnChatUpdated(final String chatId) {
        this.chatId = chatId;
    }
}
