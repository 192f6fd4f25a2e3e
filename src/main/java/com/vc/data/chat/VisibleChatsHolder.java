/*
 * Shared singleton remembering the chat id and peer id currently on screen. Nulls are stored as
 * empty strings, and removeChatId resets both values.
 */
package com.vc.data.chat;

public class VisibleChatsHolder {

    private String chatId;
    private String peerId;
    private static VisibleChatsHolder INSTANCE;

    public VisibleChatsHolder() {
        chatId = "";
        peerId = "";
    }

    public static VisibleChatsHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new VisibleChatsHolder();
        }
        return INSTANCE;
    }

    public void addChatId(String chatId) {
        this.chatId = chatId != null ? chatId : "";
    }

    public void addPeerId(String peerId) {
        this.peerId = peerId != null ? peerId : "";
    }

    public boolean chatIsVisible(String chatId) {
        // A null argument gives false. An empty string matches when no chat is visible, for
        // example right after removeChatId.
        return chatId != null && this.chatId.equals(chatId);
    }

    public String getVisibleChatId() {
        return chatId;
    }

    public String getVisiblePeerId() {
        return peerId;
    }

    public void removeChatId() {
        chatId = "";
        peerId = "";
    }

}
