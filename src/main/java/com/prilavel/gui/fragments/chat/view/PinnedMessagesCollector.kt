/*
 * Refreshes the fragment's pinned-count header each time a pinned message list arrives, but only
 * while the view model is in the pinned state.
 */
package com.prilavel.gui.fragments.chat.view

import com.prilavel.gui.model.chat.pin.PinItemData
import kotlinx.coroutines.flow.FlowCollector

class PinnedMessagesCollector(private val fragment: ChatFragment) : FlowCollector<List<PinItemData>> {
    override suspend fun emit(value: List<PinItemData>) {
        // The list itself is never read; its arrival alone triggers the refresh, and nothing
        // happens outside the pinned state.
        if (fragment.viewModel.isShowPinnedState) {
            fragment.updatePinnedMessagesCountHeader()
        }
    }
}
