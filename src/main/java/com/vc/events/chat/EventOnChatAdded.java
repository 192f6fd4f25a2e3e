/*
 * Immutable event carrying the id of a single chat.
 */
package com.vc.events.chat;

public class EventOnChatAdded {

    public final String chatId;

    public EventOnChatAdded(final String chatId) {
        super();
        this.chatId = chatId;
    }

}
