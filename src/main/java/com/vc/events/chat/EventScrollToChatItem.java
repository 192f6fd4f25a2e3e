/*
 * Carries only the id of the chat item to scroll to.
 */
package com.vc.events.chat;

public class EventScrollToChatItem {

    public final String id;

    public EventScrollToChatItem(String id) {
        this.id = id;
    }
}
