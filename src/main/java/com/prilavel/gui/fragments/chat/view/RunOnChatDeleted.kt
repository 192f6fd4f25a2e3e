package com.prilavel.gui.fragments.chat.view

internal suspend fun ChatFragment.runOnChatDeleted() {
    observeOnChatDeleted()
}
