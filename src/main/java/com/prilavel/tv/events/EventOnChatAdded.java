package com.prilavel.tv.events;

import com.vc.data.contacts.abitems.ABPeerItem;

/**
 * Posted when one chat item is added to the chat list at the given position.
 */
public class EventOnChatAdded {
    public final ABPeerItem chatItem;
    public final int position;

    public EventOnChatAdded(ABPeerItem chatItem, int position) {
        this.chatItem = chatItem;
        this.position = position;
    }
}
