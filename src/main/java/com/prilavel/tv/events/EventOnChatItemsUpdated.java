package com.prilavel.tv.events;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.List;

/**
 * Carries the whole chat list after it was loaded or changed.
 */
public class EventOnChatItemsUpdated {
    public final List<ABPeerItem> chats;

    public EventOnChatItemsUpdated(List<ABPeerItem> chats) {
        this.chats = chats;
    }
}
