/*
 * Links a chat id and peer id to a chat type; the constructor replaces the undef default with
 * ChatType.FromInt of the given code.
 */
package com.vc.jnilib.chat;

public class JniChatInfo {

    public String chatId;
    public String peerId;
    public JniChatTypes.ChatType type = JniChatTypes.ChatType.undef;

    public JniChatInfo(String chatId, String peerId, int type){
        this.chatId = chatId;
        this.peerId = peerId;
        this.type = JniChatTypes.ChatType.FromInt(type);
    }
}
