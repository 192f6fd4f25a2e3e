/*
 * Immutable result of a chat search: the search text, the matching chat contexts and an integer
 * counter.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniPersonalContext;

public class EventChatsFound {

    public final JniPersonalContext[] foundChats;
    public final String searchText;
    public final int counter;

    public EventChatsFound(String searchText, JniPersonalContext[] foundChats, int counter) {
        this.searchText = searchText;
        // The array is stored as given, not copied, so later changes by the caller stay visible
        // here.
        this.foundChats = foundChats;
        this.counter = counter;
    }
}
