/*
 * Carries only the id of a chat whose participants changed.
 */
package com.vc.events.chat;

public class EventOnParticipantsUpdated {
    public final String chatId;

    public EventOnParticipantsUpdated(String chatId) {
        this.chatId = chatId;
    }
}
