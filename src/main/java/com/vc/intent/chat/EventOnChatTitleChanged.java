/*
 * Event that names the chat whose title has changed, by chat id.
 */
package com.vc.intent.chat;

public class EventOnChatTitleChanged {
    public final String chatId;

    public EventOnChatTitleChanged(final String chatId) {
        this.chatId = chatId;
    }
}
