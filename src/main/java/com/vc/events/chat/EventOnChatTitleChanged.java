/*
 * Carries only the id of the chat whose title changed.
 */
package com.vc.events.chat;

public class EventOnChatTitleChanged {
    public final String chatId;

    public EventOnChatTitleChanged(String chatId) {
        this.chatId = chatId;
    }
}
