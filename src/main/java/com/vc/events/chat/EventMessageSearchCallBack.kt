/*
 * Data class bundling search info, a search result, an item array and a last-page flag. It
 * overrides equals and hashCode so that two instances holding equal arrays of items count as
 * equal, which the generated versions would not do for an array property.
 */
package com.vc.events.chat

import com.vc.data.chat.SearchInfo
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatTypes

data class EventMessageSearchCallBack(
    val searchInfo: SearchInfo,
    val searchResult: JniChatTypes.SearchResult,
    val items: Array<JniChatItem>,
    val isLastPage: Boolean,
) {
    // Items are compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EventMessageSearchCallBack
        if (searchInfo != other.searchInfo) return false
        if (searchResult != other.searchResult) return false
        if (!items.contentEquals(other.items)) return false
        return isLastPage == other.isLastPage
    }

    override fun hashCode(): Int {
        var result = searchInfo.hashCode()
        result = 31 * result + searchResult.hashCode()
        // Leaving isLastPage out of the hash keeps the contract, because instances that are equal
        // still hash alike.
        result = 31 * result + items.contentHashCode()
        return result
    }
}
