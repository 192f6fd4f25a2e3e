package com.vc.data.chat;

/**
 * One message of the chat history database, as the notification and resend queries read it.
 */
public class ChatMessage {
    /**
     * The other side of the chat: the sender of an incoming message, the recipient of an
     * outgoing one.
     */
    public final String interlocutor;
    public final String chatId;
    public final String message;
    public final long date;
    /**
     * 1 for a message read for a notification or a resend, 0 for one read for a chat page.
     */
    public final int state;
    /**
     * Whether the message went to a group chat rather than to one peer.
     */
    public final boolean isMultiRecipient;

    public ChatMessage(String interlocutor, String chatId, String message, long date, int state, boolean isMultiRecipient) {
        this.interlocutor = interlocutor;
        this.chatId = chatId;
        this.message = message;
        this.date = date;
        this.state = state;
        this.isMultiRecipient = isMultiRecipient;
    }
}
