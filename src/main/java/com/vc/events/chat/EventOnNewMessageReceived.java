/*
 * Wraps one received chat item, with the item reference stored unchanged.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventOnNewMessageReceived {
    public final JniChatItem jniChatItem;

    public EventOnNewMessageReceived(JniChatItem jniChatItem) {
        this.jniChatItem = jniChatItem;
    }
}
