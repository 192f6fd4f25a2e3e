/*
 * Immutable holder for two message ids, messageId and messageIdOriginal. Both are set once in the
 * constructor, read back through getters, and never checked or changed.
 */
package com.vc.data.notification;

public class NotificationMessage {
    private final String messageId;
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private final String messageIdOriginal;

    public NotificationMessage(String messageId, String messageIdOriginal) {
        this.messageId = messageId;
        this.messageIdOriginal = messageIdOriginal;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageIdOriginal() {
        return messageIdOriginal;
    }
}
