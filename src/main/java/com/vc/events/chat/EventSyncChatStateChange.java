/*
 * Reports a chat's sync state: whether sync is running and whether it succeeded.
 */
package com.vc.events.chat;

public class EventSyncChatStateChange {
    public final String chatId;
    public final boolean syncRunning;
    public final boolean success;
    public EventSyncChatStateChange(String id, boolean running, boolean success) {
        chatId = id;
        syncRunning = running;
        this.success = success;
    }
}
