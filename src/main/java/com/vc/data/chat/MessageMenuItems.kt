/*
 * Lists the actions that can be offered in a message's context menu.
 */
package com.vc.data.chat

enum class MessageMenuItems {
    REPLY,
    EDIT,
    FORWARD,
    COPY,
    SAVE_TO_GALLERY,
    SAVE_TO_DOWNLOADS,
    SHARE,
    DELETE,
    SELECT
}
