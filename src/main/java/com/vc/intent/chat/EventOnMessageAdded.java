/*
 * Event that carries the full chat item of a newly added message.
 */
package com.vc.intent.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventOnMessageAdded {

    public final JniChatItem jniChatItem;

    public EventOnMessageAdded(final JniChatItem jniChatItem) {
        this.jniChatItem = jniChatItem;
    }
}
