/*
 * Event that names the chat whose permissions have been updated, by chat id.
 */
package com.vc.intent.chat;

public class EventChatPermissionsUpdated {

    public final String chatId;

    public EventChatPermissionsUpdated(final String chatId) {
        this.chatId = chatId;
    }
}
