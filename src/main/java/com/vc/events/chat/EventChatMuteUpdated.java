/*
 * Immutable record of a chat's new mute mode and its expiry value, with all fields fixed at
 * construction.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatTypes;

public class EventChatMuteUpdated {

    public final String chatId;
    public final JniChatTypes.MuteMode mute;
    public final long expires;

    public EventChatMuteUpdated(String chatId, JniChatTypes.MuteMode mute, long expires) {
        this.chatId = chatId;
        this.mute = mute;
        this.expires = expires;
    }

}
