/*
 * Receives per-chat typing text updates and removals from ChatsUsersActions.
 */
package com.prilavel.model

interface ChatsUsersActionsListener {
    fun onActionUpdated(chatId: String, text: String)
    fun onActionRemoved(chatId: String)
}
