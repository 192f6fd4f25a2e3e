/*
 * Pairs a chat id with its new unread message count as an int.
 */
package com.vc.events.chat;

public class EventOnUnreadCountUpdated {

    public final String chatId;
    public final int unreadCount;

    public EventOnUnreadCountUpdated(String chatId, int unreadCount) {
        this.chatId = chatId;
        this.unreadCount = unreadCount;
    }
}
