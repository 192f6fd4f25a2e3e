/*
 * Pushes each text search result into the bottom toolbar, and does nothing while the binding or
 * toolbar is null.
 */
package com.prilavel.gui.fragments.chat.view

import com.vc.gui.logic.ChatTxtSearchResult
import kotlinx.coroutines.flow.FlowCollector

internal class SearchResultCollector(
    private val fragment: ChatFragment,
) : FlowCollector<ChatTxtSearchResult> {

    override suspend fun emit(value: ChatTxtSearchResult) {
        fragment.binding?.chatBottomToolbar?.setSearchResult(value)
    }
}
