/*
 * Event that delivers a single chat item returned from an item request.
 */
package com.vc.intent.chat;

import com.vc.jnilib.chat.JniChatItem;

public class EventGetItemCallback {
    public final JniChatItem item;

    public EventGetItemCallback(final JniChatItem item) {
        this.item = item;
    }
}
