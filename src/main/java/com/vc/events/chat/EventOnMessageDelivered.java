/*
 * Identifies a delivered message by its chat id and message id.
 */
package com.vc.events.chat;

public class EventOnMessageDelivered {
    public final String chatId;
    public final String msgId;

    public EventOnMessageDelivered(String chatId, String msgId) {
        this.chatId = chatId;
        this.msgId = msgId;
    }
}
