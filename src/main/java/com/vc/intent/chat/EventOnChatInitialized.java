/*
 * Event posted when a chat is initialized, with its id, whether it is a group chat and whether it
 * was newly created.
 */
package com.vc.intent.chat;

public class EventOnChatInitialized {

    public final String chatId;
    public final boolean isGroup;
    public final boolean wasCreated;

    public EventOnChatInitialized(final String chatId, final boolean isGroup, final boolean wasCreated) {
        this.chatId = chatId;
        this.isGroup = isGroup;
        this.wasCreated = wasCreated;
    }
}
