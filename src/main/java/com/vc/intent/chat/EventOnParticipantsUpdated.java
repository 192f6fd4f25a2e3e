/*
 * Event that names the chat whose participant list was updated.
 */
package com.vc.intent.chat;

public class EventOnParticipantsUpdated {
    public final String chatId;

    public EventOnParticipantsUpdated(final String chatId) {
        this.chatId = chatId;
    }
}
