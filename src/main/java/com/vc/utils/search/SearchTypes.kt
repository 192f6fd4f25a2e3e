/*
 * Search modes; SearchResultsManager.handleLoader must handle every value exhaustively.
 */
package com.vc.utils.search

enum class SearchTypes {
    CHATS,
    CALLS,
    CONTACTS,
    ADD_CONTACTS,
    ADD_CHATS,
    FORWARD,
    TRANSFER
}
