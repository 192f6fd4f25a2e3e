/*
 * Declares how a chat list is fetched, filtered by participant, trimmed and refreshed with models
 * or search results.
 */
package com.prilavel.gui.fragments.chat

import com.vc.gui.logic.ChatTxtSearchResult

interface ItemsFetcher {
    fun fetch(add: Boolean, search: Boolean)
    fun fetchCurrent()
    /**
     * The default body does nothing and never calls resultCallBack, so implementers must override
     * it to report completion.
     */
    fun fetchRequiredCount(msgCount: Int, resultCallBack: (Boolean) -> Unit) {}
    fun filterByParticipant(callID: String)
    fun reduce(fetchMore: Boolean, reduceCount: Int = REDUCE_COUNT); fun update(model: Any?)
    fun updateSearchResult(model: ChatTxtSearchResult?)

    companion object {
        const val REDUCE_COUNT = 200
    }
}
