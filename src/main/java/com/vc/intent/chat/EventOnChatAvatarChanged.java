/*
 * Event that names the chat whose avatar has changed, by chat id.
 */
package com.vc.intent.chat;

public class EventOnChatAvatarChanged {
    public final String chatId;

    public EventOnChatAvatarChanged(final String chatId) {
        this.chatId = chatId;
    }
}
