/*
 * Represents the chat list screen as either loading or a loaded list of ABPeerItem chats.
 */
package com.prilavel.tv.gui.fragments.chat.chat_lists

import com.vc.data.contacts.abitems.ABPeerItem

sealed class TvChatListsState {

    object Loading : TvChatListsState()

    data class ChatList(val chats: List<ABPeerItem>) : TvChatListsState()
}
