/*
 * Carries only the id of a chat, for a notice that a draft was added.
 */
package com.vc.events.chat;

public class EventOnChatDraftAdded {
    public final String chatId;

    public EventOnChatDraftAdded(String chatId) {
        this.chatId = chatId;
    }
}
