package com.prilavel.gui.fragments.chat.view

import com.prilavel.storages.PinnedMessageStorage
import unnamed.bi3
import unnamed.yp

class PinnedChatIdCollector(private val fragment: ChatFragment) : bi3<String> {
    override suspend fun emit(value: String) {
        // Suspends here until the pinned-message flow completes, so code after it waits on that
        // collection.
        PinnedMessageStorage.observePinnedMessages(value).collect(PinnedMessagesCollector(fragment))
        yp.c()
    }
}
