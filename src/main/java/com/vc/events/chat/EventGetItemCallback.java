/*
 * Pairs one chat item with the id of the chat it belongs to, both fixed at construction.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventGetItemCallback {

    public final String ChatId;
    public final JniChatItem item;

    public EventGetItemCallback(String chatId, JniChatItem item) {
        ChatId = chatId;
        this.item = item;
    }
}
