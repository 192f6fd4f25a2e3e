/*
 * Event that names the chat whose messages have finished loading.
 */
package com.vc.intent.chat;

public class EventOnMessagesLoaded {

    public final String chatId;

    public EventOnMessagesLoaded(final String chatId) {
        this.chatId = chatId;
    }

}
