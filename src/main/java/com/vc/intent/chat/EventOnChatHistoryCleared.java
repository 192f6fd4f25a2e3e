/*
 * Event that names the chat whose message history was cleared.
 */
package com.vc.intent.chat;

public class EventOnChatHistoryCleared {

    public final String chatId;

    public EventOnChatHistoryCleared(final String chatId) {
        this.chatId = chatId;
    }
}
