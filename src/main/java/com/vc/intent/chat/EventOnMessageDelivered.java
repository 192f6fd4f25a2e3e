/*
 * Event that identifies a delivered message by its chat id and message id.
 */
package com.vc.intent.chat;

public class EventOnMessageDelivered {

    public final String chatId;
    public final String msgId;

    public EventOnMessageDelivered(final String chatId, final String msgId) {
        this.chatId = chatId;
        this.msgId = msgId;
    }
}
