package ru.rustore.sdk.pushclient.messaging.model;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the RuStore push SDK's RemoteMessage (ru.rustore.sdk:pushclient is not served):
 * one push message and the data map it carries.
 */
public final class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data;

    public RemoteMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = data == null ? Collections.emptyMap() : Collections.unmodifiableMap(data);
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage{messageId=" + messageId + ", data=" + data + "}";
    }
}
