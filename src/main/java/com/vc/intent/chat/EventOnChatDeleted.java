/*
 * Event that names a deleted chat by its id.
 */
package com.vc.intent.chat;

public class EventOnChatDeleted {

    public final String chatId;

    public EventOnChatDeleted(final String chatId) {
        this.chatId = chatId;
    }

}
