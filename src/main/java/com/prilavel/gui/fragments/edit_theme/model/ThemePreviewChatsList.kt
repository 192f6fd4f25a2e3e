/*
 * Supplies the fixed sample rows for ChatPreviewAdapter. Its entries cover a one-to-one chat with
 * a status icon, a group chat with no status, a chat with a subtitle icon and an unread badge of
 * "2", and a chat with a phone status. Every argument is positional, in constructor order: itemId,
 * subtitleText, subtitleIconRes, statusRes, lastDateStr, avatarText, isGroup, unreadCount.
 */
package com.prilavel.gui.fragments.edit_theme.model

import com.prilavel.media.R

object ThemePreviewChatsList {
    /**
     * A getter, not a stored value: each access builds a new but equal list. Each itemId is a
     * distinct string resource ID, which keeps the rows distinct for the adapter's diff.
     */
    val previewChatsData: List<PreviewChatData>
        get() = listOf(
            PreviewChatData(
                R.string.theme_preview_contact_1_new,
                R.string.theme_preview_contact_message_1,
                null,
                com.prilavel.videochat.R.drawable.ic_status_online,
                R.string.theme_preview_date_1,
                R.string.display_name_preview_1,
                false,
                null
            ),
            PreviewChatData(
                R.string.conference,
                R.string.theme_preview_contact_message_1,
                null,
                null,
                R.string.theme_preview_date_2,
                R.string.display_name_preview_1,
                true,
                null
            ),
            PreviewChatData(
                R.string.theme_preview_contact_3_new,
                R.string.theme_preview_contact_message_3,
                R.drawable.ic_location_white,
                com.prilavel.videochat.R.drawable.ic_status_headingconf,
                R.string.theme_preview_date_3,
                R.string.display_name_preview_3,
                false,
                "2"
            ),
            PreviewChatData(
                R.string.theme_preview_contact_4_new,
                R.string.theme_preview_contact_message_4,
                null,
                com.prilavel.videochat.R.drawable.ic_status_phone_online,
                R.string.theme_preview_date_4,
                R.string.display_name_preview_4,
                false,
                null
            )
        )
}
