/*
 * Immutable summary of a chat's last message. The private constructor receives the type and the
 * statuses as integers and decodes them with the FromInt methods of JniChatTypes, so unknown codes
 * become the undefined constants instead of failing.
 */
package com.vc.jnilib.chat;

public class JniLastMessage {
    public final String msgId;
    public final JniChatTypes.MessageType msgType;
    public final String sender; //  < отправитель
    public final long timestamp;   //  < время сообщения
    public final String content; //  < текст сообщения
    public final JniChatTypes.DeliveryStatus is_delivered;
    public final JniChatTypes.ReadStatus is_read_by_others;
    public final JniChatTypes.ReadStatus is_read_by_me;

    private JniLastMessage(String msgId, int msgType, String sender, long timestamp, String content,
                           int is_delivered, int is_read_by_others, int is_read_by_me) {
        this.msgId = msgId;
        // For example, code 200 gives text, while an unlisted code such as 105 gives undefined.
        this.msgType = JniChatTypes.MessageType.FromInt(msgType);
        this.sender = sender;
        this.timestamp = timestamp;
        this.content = content;
        this.is_delivered = JniChatTypes.DeliveryStatus.FromInt(is_delivered);
        this.is_read_by_others = JniChatTypes.ReadStatus.FromInt(is_read_by_others);
        this.is_read_by_me = JniChatTypes.ReadStatus.FromInt(is_read_by_me);
    }
}
