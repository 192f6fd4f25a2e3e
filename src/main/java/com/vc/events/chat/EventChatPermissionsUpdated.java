/*
 * Immutable event carrying the id of a single chat.
 */
package com.vc.events.chat;

public class EventChatPermissionsUpdated {

    public final String chatId;

    public EventChatPermissionsUpdated(final String chatId) {
        super();
        this.chatId = chatId;
    }

}
