/*
 * Event that carries the chat item of an added message, kept as a separate type from
 * EventOnMessageAdded.
 */
package com.vc.intent.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventOnMessageAddedAB {

    public final JniChatItem jniChatItem;

    public EventOnMessageAddedAB(final JniChatItem jniChatItem) {
        this.jniChatItem = jniChatItem;
    }
}
