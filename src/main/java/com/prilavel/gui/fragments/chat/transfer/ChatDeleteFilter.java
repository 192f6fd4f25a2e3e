package com.prilavel.gui.fragments.chat.transfer;

import com.vc.data.contacts.abitems.ABPeerItem;

import unnamed.ur3;

/**
 * Predicate used when deleting a chat; delegates to the lambda body
 * of {@code SelectChatViewModel.deleteChat}.
 */
public final class ChatDeleteFilter implements ur3 {

    public final String chatId;

    public ChatDeleteFilter(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public final Object invoke(Object chatListItem) {
        // The cast assumes every element is an ABPeerItem; any other item type throws
        // ClassCastException.
        return SelectChatViewModel$deleteChat$1.hasChatId(chatId, (ABPeerItem) chatListItem);
    }
}
