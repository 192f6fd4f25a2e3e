/*
 * Event that names a newly added chat by its id.
 */
package com.vc.intent.chat;

public class EventOnChatAdded {

    public final String chatId;

    public EventOnChatAdded(final String chatId) {
        this.chatId = chatId;
    }
}
