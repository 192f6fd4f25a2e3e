/*
 * Names a chat and a peer whose permissions changed, as two strings.
 */
package com.vc.events.chat;

public class EventPermissionsUpdated {
    public final String chatId;
    public final String peerId;

    public EventPermissionsUpdated(String chatId, String peerId) {
        this.chatId = chatId;
        this.peerId = peerId;
    }
}
