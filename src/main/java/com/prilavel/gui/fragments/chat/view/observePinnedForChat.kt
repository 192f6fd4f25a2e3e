/*
 * Reads the current chat id once and observes that chat's pinned messages; later chat id changes
 * are not followed here.
 */
package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.flow.flowOf

suspend fun observePinnedForChat(fragment: ChatFragment) {
    val chatId = fragment.viewModel.chatId.value
    flowOf(chatId).collect(PinnedChatIdCollector(fragment))
}
