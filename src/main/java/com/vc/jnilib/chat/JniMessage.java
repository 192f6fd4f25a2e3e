/*
 * Immutable message status record with an id, a timestamp, and delivery and read states that the
 * private constructor decodes from integer codes.
 */
package com.vc.jnilib.chat;

public class JniMessage {
    public final String msgId;
    public final long timestamp;   //  < время сообщения
    public final JniChatTypes.DeliveryStatus is_delivered;
    public final JniChatTypes.ReadStatus is_read_by_others;
    public final JniChatTypes.ReadStatus is_read_by_me;

    private JniMessage(String msgId, long timestamp,
                           int is_delivered, int is_read_by_others, int is_read_by_me) {
        this.msgId = msgId;
        this.timestamp = timestamp;
        // Both -1 and any unlisted code give undefined.
        this.is_delivered = JniChatTypes.DeliveryStatus.FromInt(is_delivered);
        this.is_read_by_others = JniChatTypes.ReadStatus.FromInt(is_read_by_others);
        this.is_read_by_me = JniChatTypes.ReadStatus.FromInt(is_read_by_me);
    }
}
