/*
 * Listener told when a chat moves between the listed states, and handed the current chat page.
 */
package com.vc.interfaces;

import com.vc.data.chat.ChatPage;

public interface IChatStateListener {

    enum CHAT_STATE {
        NONE,
        READY,
        CREATING,
        FILLING,
        LOAD_MORE
    }

    void onChatStateChanged(CHAT_STATE state);
    void setChatPage(ChatPage chatPage);
}
