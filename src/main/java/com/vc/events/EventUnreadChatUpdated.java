/*
 * Mutable event holding a chat id, a peer id and a cleared flag, each with a getter and a setter.
 */
package com.vc.events;

public class EventUnreadChatUpdated {

    /**
     * These fields are package-private, so other classes in this package can read and change them
     * without using the setters.
     */
    String chatId;
    String peerId;
    boolean cleared;

    public EventUnreadChatUpdated(String chatId, String peerId, boolean cleared) {
        this.chatId = chatId;
        this.peerId = peerId;
        this.cleared = cleared;
    }

    public String getChatId() {
        return chatId;
    }

    public String getPeerId() {
        return peerId;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }
}
