/*
 * Carries only the id of the chat whose history was cleared.
 */
package com.vc.events.chat;

public class EventOnChatHistoryCleared {

    public final String chatId;

    public EventOnChatHistoryCleared(String chatId) {
        this.chatId = chatId;
    }

}
