package com.prilavel.tv.events;

/**
 * Posted when the chat at the given position (counted before the removal) left the chat list.
 */
public class EventOnChatRowDeleted {
    public final int position;

    public EventOnChatRowDeleted(int position) {
        this.position = position;
    }
}
