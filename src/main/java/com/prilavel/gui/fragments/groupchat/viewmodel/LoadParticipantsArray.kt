/*
 * Fetches one page of participant ids for this chat, 100 per page.
 */
package com.prilavel.gui.fragments.groupchat.viewmodel

import com.vc.jnilib.chat.ChatManagerHelper

internal suspend fun GroupChatViewModel.loadParticipantsArray(page: Int) : MutableList<String> {
    return ChatManagerHelper.getParticipantsPaged(chatId, 100, page)
}
