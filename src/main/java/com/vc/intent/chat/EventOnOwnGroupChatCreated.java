/*
 * Event that names a group chat created by the user, by chat id.
 */
package com.vc.intent.chat;

public class EventOnOwnGroupChatCreated {
    public final String chatId;

    public EventOnOwnGroupChatCreated(final String chatId) {
        this.chatId = chatId;
    }
}
