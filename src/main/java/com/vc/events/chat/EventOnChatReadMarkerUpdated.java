/*
 * Pairs a chat id with the id of the last message read in it, both final.
 */
package com.vc.events.chat;

public class EventOnChatReadMarkerUpdated {
    public final String chatId;
    public final String lastReadMessageId;

    public EventOnChatReadMarkerUpdated(String chatId, String lastReadMessageId) {
        this.chatId = chatId;
        this.lastReadMessageId = lastReadMessageId;
    }
}
