/*
 * Carries only the id of the chat that was deleted.
 */
package com.vc.events.chat;

public class EventOnChatDeleted {

    public final String chatId;

    public EventOnChatDeleted(String chatId) {
        this.chatId = chatId;
    }

}
