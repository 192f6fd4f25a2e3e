/*
 * Identifies a removed participant by chat id and participant id.
 */
package com.vc.events.chat;

public class EventOnParticipantRemoved {

    public final String chatId;
    public final String partId;

    public EventOnParticipantRemoved(String chatId, String partId) {
        this.chatId = chatId;
        this.partId = partId;
    }

}
