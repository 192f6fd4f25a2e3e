/*
 * Event that carries a chat id together with that chat's new unread message count.
 */
package com.vc.intent.chat;

public class EventOnUnreadCountUpdated {

    public final String chatId;
    public final int unreadCount;

    public EventOnUnreadCountUpdated(final String chatId, final int unreadCount) {
        this.chatId = chatId;
        this.unreadCount = unreadCount;
    }
}
