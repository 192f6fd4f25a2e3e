/*
 * Watches chat item lists: each time a non-empty list arrives, the view model is asked to mark
 * items read by me if needed.
 */
package com.prilavel.gui.fragments.chat.viewmodel

import com.prilavel.gui.model.chat.listitems.ChatItem
import kotlinx.coroutines.flow.FlowCollector

internal class ChatItemsUpdateCollector(private val viewModel: ChatViewModel) :
    FlowCollector<List<ChatItem>> {

    override suspend fun emit(value: List<ChatItem>) {
        if (value.isNotEmpty()) {
            viewModel.markReadItemByMeIfNeeded()
        }
    }

}
