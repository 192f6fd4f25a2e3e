/*
 * Pairs a chat id with the edited chat item, both fixed at construction.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventOnMessageEdited {
    public final String chatId;
    public final JniChatItem chatItem;

    public EventOnMessageEdited(String chatId, JniChatItem chatItem) {
        this.chatId = chatId;
        this.chatItem = chatItem;
    }
}
