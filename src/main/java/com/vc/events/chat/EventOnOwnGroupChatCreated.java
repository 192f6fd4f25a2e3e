/*
 * Carries only the id of a newly created group chat.
 */
package com.vc.events.chat;

public class EventOnOwnGroupChatCreated {
    public final String chatId;

    public EventOnOwnGroupChatCreated(String chatId) {
        this.chatId = chatId;
    }
}
