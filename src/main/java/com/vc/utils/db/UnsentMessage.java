package com.vc.utils.db;

/**
 * One chat message that could not be sent yet, as UnsentChatMessagesManager stores it: the row id,
 * the peer and the text.
 */
public class UnsentMessage {
    private final int id;
    private final String peerId;
    private final String message;

    public UnsentMessage(int id, String peerId, String message) {
        this.id = id;
        this.peerId = peerId;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getMessage() {
        return message;
    }
}
