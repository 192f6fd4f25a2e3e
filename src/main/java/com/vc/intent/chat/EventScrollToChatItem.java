/*
 * Event that asks the chat view to scroll to the item with the given id.
 */
package com.vc.intent.chat;

public class EventScrollToChatItem {

    public final String id;

    public EventScrollToChatItem(final String id) {
        this.id = id;
    }
}
