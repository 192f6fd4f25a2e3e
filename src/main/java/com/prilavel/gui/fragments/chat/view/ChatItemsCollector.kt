/*
 * Switches each emitted chat item list to the main dispatcher before handing it to the fragment's
 * submitChatItems, which updates the adapter.
 */
package com.prilavel.gui.fragments.chat.view

import com.prilavel.gui.model.chat.listitems.ChatItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ChatItemsCollector(
    private val fragment: ChatFragment,
) : FlowCollector<List<ChatItem>> {

    override suspend fun emit(value: List<ChatItem>) {
        withContext(Dispatchers.Main) {
            fragment.submitChatItems(value)
        }
    }
}
