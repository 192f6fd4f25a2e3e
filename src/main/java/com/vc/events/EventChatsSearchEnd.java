/*
 * Immutable event pairing a search query with the chat contexts found for it; the array is stored
 * as passed, not copied.
 */
package com.vc.events;

import com.vc.jnilib.chat.JniPersonalContext;

public class EventChatsSearchEnd {

    public final String searchText;
    public final JniPersonalContext[] foundChats;

    public EventChatsSearchEnd(String searchText, JniPersonalContext[] chats) {
        this.searchText = searchText;
        foundChats = chats;
    }
}
