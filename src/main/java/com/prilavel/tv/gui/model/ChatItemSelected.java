/*
 * Keeps the selected chat id and the focused chat card id as process-wide static state. Only
 * setChatId posts EventOnChatCardSelected; clear resets the chat id without any event and leaves
 * the focused card id untouched.
 */
package com.prilavel.tv.gui.model;

import com.prilavel.tv.events.EventOnChatCardSelected;

import org.greenrobot.eventbus.EventBus;

public class ChatItemSelected {
    private static String chatId = "";
    private static String focusedChatCardId = "";

    public static void clear(){
        chatId = "";
    }

    public static String getChatId() {
        return chatId;
    }

    public static String getFocusedChatCardId(){
        return focusedChatCardId;
    }

    public static void setChatId(String chatId) {
        ChatItemSelected.chatId = chatId;
        EventBus.getDefault().post(new EventOnChatCardSelected(chatId));
    }

    public static void setFocusedChatCardId(String id){
        focusedChatCardId = id;
    }
}
