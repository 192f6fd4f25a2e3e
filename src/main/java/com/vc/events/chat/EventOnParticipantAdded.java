/*
 * Pairs a chat id with the participant object added to it; no copy of the participant is made.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniParticipant;

public class EventOnParticipantAdded {

    public final String chatId;
    public final JniParticipant participant;

    public EventOnParticipantAdded(String chatId, JniParticipant participant) {
        this.chatId = chatId;
        this.participant = participant;
    }

}
