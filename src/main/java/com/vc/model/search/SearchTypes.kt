/*
 * Declares a fixed set of five search types; reordering them changes their ordinal values.
 */
package com.vc.model.search

enum class SearchTypes {
    CHATS,
    CALLS,
    CONTACTS,
    ADD_CONTACTS,
    FORWARD
}
