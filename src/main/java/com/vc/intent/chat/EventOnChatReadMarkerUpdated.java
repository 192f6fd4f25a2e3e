/*
 * Event that names the chat whose read marker was updated.
 */
package com.vc.intent.chat;

public class EventOnChatReadMarkerUpdated {

    public final String chatId;

    public EventOnChatReadMarkerUpdated(final String chatId) {
        this.chatId = chatId;
    }
}
