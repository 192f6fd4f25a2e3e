/*
 * Carries only the id of the chat whose avatar changed.
 */
package com.vc.events.chat;

public class EventOnChatAvatarChanged {
    public final String chatId;

    public EventOnChatAvatarChanged(String chatId) {
        this.chatId = chatId;
    }
}
