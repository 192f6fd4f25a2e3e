/*
 * Describes which bottom sheet to show: the profile sheet, a join-chat sheet carrying the chat
 * preview with its domain and link, or a notification-disable sheet for an optional chat id.
 */
package com.prilavel.gui.model.bottomstate

import com.vc.jnilib.chat.JniChatPreview

sealed interface BottomSheetState {
    data object Profile: BottomSheetState
    data class JoinChat(
        val preview: JniChatPreview,
        val domain: String,
        val link: String
    ): BottomSheetState

    data class DisableNotifications(val chatId: String?): BottomSheetState
}
