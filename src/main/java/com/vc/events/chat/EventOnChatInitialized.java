/*
 * Carries a chat id with two flags: whether the chat is a group and whether it was newly created.
 */
package com.vc.events.chat;

public class EventOnChatInitialized {
    public final String chatId;
    public final boolean isGroup;
    public final boolean wasCreated;

    public EventOnChatInitialized(String chatId, boolean isGroup, boolean wasCreated) {
        this.chatId = chatId;
        this.isGroup = isGroup;
        this.wasCreated = wasCreated;
    }
}
