/*
 * Mutable chat summary filled from constructor arguments: id, title, avatar bytes, chat type,
 * peer, read markers, unread count and last message.
 */
package com.vc.jnilib.chat;

public class JniSomeChat {
    public String chatId;
    public String title;
    public byte[] avatar;
    /**
     * Holds undef only until the constructor sets it from the integer contact type.
     */
    public JniChatTypes.ChatType type = JniChatTypes.ChatType.undef;
    public String peerId;
    public String chatReadMarker;
    public String userReadMarker;
    public int unreadCount;
    public JniChatItem lastMessage;

    public JniSomeChat(String chatId,
                       String synopsis, int iContactType,
                       String peerId, byte[] avatar,
                       JniChatItem lastMessage,
                       String markerId, String userMarkerId,
                       int	iIgnoreMessages) {
        this.chatId = chatId;
        this.title = synopsis;
        this.type = JniChatTypes.ChatType.FromInt(iContactType);
        this.peerId = peerId;
        this.avatar = avatar;
        this.lastMessage = lastMessage;
        chatReadMarker = markerId;
        userReadMarker = userMarkerId;
        // The ignore-messages count argument is stored as the unread count.
        unreadCount = iIgnoreMessages;
    }
}
