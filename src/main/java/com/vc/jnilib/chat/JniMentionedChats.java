/*
 * Pairs a chat id with the ids of messages in that chat, stored as the given array.
 */
package com.vc.jnilib.chat;

public class JniMentionedChats {
        public final String ChatId;
        public final String[] MsgIds;

        public JniMentionedChats(String ChatId, String[] MsgIds) {
            this.ChatId = ChatId;
            this.MsgIds = MsgIds;
        }
}
