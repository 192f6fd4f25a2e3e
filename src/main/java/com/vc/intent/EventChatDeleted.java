/*
 * Carries a chat id that the constructor sets and getChatId reads back.
 */
package com.vc.intent;

public class EventChatDeleted {

    String chatId;

    public EventChatDeleted(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return this.chatId;
    }

}
