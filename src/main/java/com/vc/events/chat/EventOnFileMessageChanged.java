/*
 * Identifies a file message by chat id and message id, both final strings.
 */
package com.vc.events.chat;

public class EventOnFileMessageChanged {
    public final String chatId;
    public final String msgId;

    public EventOnFileMessageChanged(String chatId, String msgId) {
        this.chatId = chatId;
        this.msgId = msgId;
    }
}
