/*
 * Event that identifies a removed message by its chat id and message id.
 */
package com.vc.intent.chat;

public class EventOnMessageRemoved {

    public final String chatId;
    public final String msgId;

    public EventOnMessageRemoved(final String chatId, final String msgId) {
        this.chatId = chatId;
        this.msgId = msgId;
    }
}
