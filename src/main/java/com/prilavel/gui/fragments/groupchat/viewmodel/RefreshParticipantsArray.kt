/*
 * Fetches the first page of participant ids for this chat, sized by limit.
 */
package com.prilavel.gui.fragments.groupchat.viewmodel

import com.vc.jnilib.chat.ChatManagerHelper

internal suspend fun GroupChatViewModel.refreshParticipantsArray(limit: Int): MutableList<String> {
    return ChatManagerHelper.getParticipantsPaged(chatId, limit, 1)
}
