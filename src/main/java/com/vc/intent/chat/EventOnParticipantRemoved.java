/*
 * Event that identifies a participant removed from a chat by both the chat id and the participant
 * id.
 */
package com.vc.intent.chat;

public class EventOnParticipantRemoved {

    public final String chatId;
    public final String partId;

    public EventOnParticipantRemoved(final String chatId, final String partId) {
        this.chatId = chatId;
        this.partId = partId;
    }
}
