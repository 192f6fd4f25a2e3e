/*
 * Event that delivers a batch of chat items returned from an items request, always as a new list
 * the event owns.
 */
package com.vc.intent.chat;

import com.vc.jnilib.chat.JniChatItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class EventGetItemsCallback {
    public final ArrayList<JniChatItem> items;

    /**
     * Reverses the array order, so the last element of the array comes first in items.
     */
    public EventGetItemsCallback(final JniChatItem[] jniChatItems) {
        items = new ArrayList<>(Arrays.asList(jniChatItems));
        Collections.reverse(items);
    }

    /**
     * Copies the given list in its existing order, without reversing it.
     */
    public EventGetItemsCallback(final ArrayList<JniChatItem> jniChatItems) {
        items = new ArrayList<>(jniChatItems);
    }
}
