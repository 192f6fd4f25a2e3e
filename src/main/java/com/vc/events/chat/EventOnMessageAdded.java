/*
 * Wraps one added chat item, with the item kept by reference.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventOnMessageAdded {
    public final JniChatItem jniChatItem;

    public EventOnMessageAdded(JniChatItem jniChatItem) {
        this.jniChatItem = jniChatItem;
    }
}
