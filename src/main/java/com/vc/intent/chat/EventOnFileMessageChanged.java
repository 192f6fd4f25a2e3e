/*
 * Event that identifies a changed file message by both its chat id and its message id.
 */
package com.vc.intent.chat;

public class EventOnFileMessageChanged {

    public final String chatId;
    public final String msgId;

    public EventOnFileMessageChanged(final String chatId, final String msgId) {
        this.chatId = chatId;
        this.msgId = msgId;
    }
}
