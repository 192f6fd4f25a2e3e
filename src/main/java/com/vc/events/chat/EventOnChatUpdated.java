/*
 * Carries only the id of a changed chat, with no details of the change.
 */
package com.vc.events.chat;

public class EventOnChatUpdated {

    public final String chatId;

    public EventOnChatUpdated(String chatId) {
        this.chatId = chatId;
    }
}
