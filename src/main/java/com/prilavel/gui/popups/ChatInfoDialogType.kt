package com.prilavel.gui.popups

/**
 * Actions a chat info dialog handles for moderator, owner and membership changes.
 */
enum class ChatInfoDialogType {
    ADD_TO_MODERATORS,
    REMOVE_FROM_MODERATORS,
    ADD_TO_OWNER,
    REMOVE_FROM_CHAT
}
