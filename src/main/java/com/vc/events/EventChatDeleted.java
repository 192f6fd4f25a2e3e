/*
 * Identifies a deleted chat by its id string, read through getChatId.
 */
package com.vc.events;

public class EventChatDeleted {

    String chatId;

    public EventChatDeleted(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }

}
