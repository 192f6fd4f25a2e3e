/*
 * Turns arrays of native chat records into ChatData lists, with a new ChatDataCreator for each
 * element. The page overload drops chats without a last message, refreshes unread counts and
 * returns an empty list for null input. The personal-context overload keeps every element and
 * returns null for null input.
 */
package com.vc.data.chat;

import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniPersonalContext;
import com.vc.jnilib.data.ChatV2PageJni;

import java.util.ArrayList;

public class ChatDataList {
    public static ArrayList<ChatData> create(ChatV2PageJni[] pagePersonalDataArray) {
        ArrayList<ChatData> data = new ArrayList<>(pagePersonalDataArray != null ? pagePersonalDataArray.length : 0);
        if (pagePersonalDataArray != null) {
            for (ChatV2PageJni pagePersonalData : pagePersonalDataArray) {
                ChatDataCreator creator = new ChatDataCreator();
                ChatData chatData = creator.create(pagePersonalData);
                // Do not add empty chats to chat list.
                if (chatData.lastMessage != null) {
                    // Replaces whatever unread count the creator set with the value from
                    // getUnreadCountOld for this chat.
                    chatData.unreadCount = ChatManagerHelper.getUnreadCountOld(chatData.chatId);
                    data.add(chatData);
                }
            }
        }
        return data;
    }

    /**
     * Returns null, not an empty list, when the array is null. Chats without a last message are
     * kept here.
     */
    public static ArrayList<ChatData> create(JniPersonalContext[] pagePersonalDataArray) {
        ArrayList<ChatData> chats = null;
        if (pagePersonalDataArray != null) {
            chats = new ArrayList<>(pagePersonalDataArray.length);
            for (JniPersonalContext pagePersonalData : pagePersonalDataArray) {
                ChatDataCreator creator = new ChatDataCreator();
                ChatData chatData = creator.create(pagePersonalData);
                chats.add(chatData);
            }
        }
        return chats;
    }
}
