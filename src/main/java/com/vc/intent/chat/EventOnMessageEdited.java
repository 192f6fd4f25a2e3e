/*
 * Event that identifies an edited message by its chat id and message id.
 */
package com.vc.intent.chat;

public class EventOnMessageEdited {
    public final String chatId;
    public final String msgId;

    public EventOnMessageEdited(final String chatId, final String msgId) {
        this.chatId = chatId;
        this.msgId = msgId;
    }
}
