/*
 * For each chat id it receives, collects that chat's pinned messages from storage into a collector
 * bound to the same fragment.
 */
package com.prilavel.gui.fragments.chat.view

import com.prilavel.storages.PinnedMessageStorage
import kotlinx.coroutines.flow.FlowCollector

class PinnedChatIdCollector(private val fragment: ChatFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // collect keeps suspending while the inner flow emits, so this emit returns only once that
        // flow completes.
        PinnedMessageStorage.observePinnedMessages(value).collect(PinnedMessagesCollector(fragment))
    }
}
