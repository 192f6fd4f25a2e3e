/*
 * Event that carries a newly received chat item in full.
 */
package com.vc.intent.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventOnNewChatItemReceived {

    public final JniChatItem jniChatItem;

    public EventOnNewChatItemReceived(final JniChatItem jniChatItem) {
        this.jniChatItem = jniChatItem;
    }
}
