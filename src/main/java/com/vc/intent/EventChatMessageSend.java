/*
 * Holds one outgoing chat message: recipient peer id, text, timestamp, chat id and a
 * multi-recipient flag, all final and read through getters, with no sender field.
 */
package com.vc.intent;

public class EventChatMessageSend {

    final String ToPeerId;
    final String ChatMessage;
    final long Timestamp;
    final boolean MultiRecipient;
    final String ChatId;

    /**
     * The argument order is the received-message order minus the leading sender: text, recipient,
     * timestamp, chat id, then the flag.
     */
    public EventChatMessageSend(String chatMessage, String toPeerId,
                                long timestamp, String chatId, boolean multiRecipient) {
        this.ChatMessage = chatMessage;
        this.ToPeerId = toPeerId;
        this.Timestamp = timestamp;
        this.MultiRecipient = multiRecipient;
        this.ChatId = chatId;
    }

    public String getChatId() {
        return this.ChatId;
    }

    public String getChatMessage() {
        return this.ChatMessage;
    }

    public long getTimestamp() {
        return this.Timestamp;
    }

    public String getToPeerId() {
        return this.ToPeerId;
    }

    public boolean isMultiRecipient() {
        return this.MultiRecipient;
    }


}
