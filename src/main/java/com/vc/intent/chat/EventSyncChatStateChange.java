/*
 * Event that reports, for one chat, whether its synchronization is currently running.
 */
package com.vc.intent.chat;

public class EventSyncChatStateChange {

    public final String chatId;
    public final boolean syncRunning;

    public EventSyncChatStateChange(final String chatId, final boolean syncRunning) {
        this.chatId = chatId;
        this.syncRunning = syncRunning;
    }
}
