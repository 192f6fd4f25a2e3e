package com.prilavel.gui.fragments.chat.view

import unnamed.hi3
import unnamed.mj3

suspend fun observePinnedForChat(fragment: ChatFragment) {
    val chatId = fragment.viewModel.chatId
    // The chat id is read once when called; later changes to it are not picked up here.
    hi3.i(mj3(chatId)).collect(PinnedChatIdCollector(fragment))
}
