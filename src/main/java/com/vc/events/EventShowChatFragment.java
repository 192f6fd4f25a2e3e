/*
 * Event that packs the chat id, the isG flag and the peer id into a new ChatIntentData.
 */
package com.vc.events;

import com.vc.data.chat.ChatIntentData;

public class EventShowChatFragment {

    public final ChatIntentData chatIntentData;

    public EventShowChatFragment(String chatId, boolean isG, String peerId) {
        chatIntentData = new ChatIntentData(chatId,isG, peerId);
    }
}
