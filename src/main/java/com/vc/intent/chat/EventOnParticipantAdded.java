/*
 * Event that pairs a chat id with the participant object that was added to that chat.
 */
package com.vc.intent.chat;

import com.vc.jnilib.chat.JniParticipant;

public class EventOnParticipantAdded {

    public final String chatId;
    public final JniParticipant participant;

    public EventOnParticipantAdded(final String chatId, final JniParticipant participant) {
        this.chatId = chatId;
        this.participant = participant;
    }
}
