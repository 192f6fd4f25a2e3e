package com.prilavel.gui.fragments.chat.view

internal suspend fun ChatFragment.observeUnreadView() {
    viewModel.isFabVisible.collect { (show, unreadCount) ->
        updateUnreadView(show, unreadCount)
    }
}
