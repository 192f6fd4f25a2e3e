/*
 * Immutable record of one received chat message: sender and recipient peer ids, text, timestamp,
 * chat id and a multi-recipient flag, all read through getters.
 */
package com.vc.events;

public class EventChatMessageReceived {

    final String FromPeerId;
    final String ChatMessage;
    final String ToPeerId;
    final long Timestamp;
    final boolean MultiRecipient;
    final String ChatId;

    /**
     * Parameter order differs from field order: chatId comes before multiRecipient here, so
     * callers must pass them in that order.
     */
    public EventChatMessageReceived(final String from, final String message, final String to, final long timestamp, final String chatId, final boolean multiRecipient) {
        FromPeerId = from;
        ChatMessage = message;
        ToPeerId = to;
        Timestamp = timestamp;
        MultiRecipient = multiRecipient;
        ChatId = chatId;
    }

    public String getChatId() {
        return ChatId;
    }

    public String getChatMessage() {
        return ChatMessage;
    }

    public String getFromPeerId() {
        return FromPeerId;
    }

    public long getTimestamp() {
        return Timestamp;
    }

    public String getToPeerId() {
        return ToPeerId;
    }

    public boolean isMultiRecipient() {
        return MultiRecipient;
    }
}
