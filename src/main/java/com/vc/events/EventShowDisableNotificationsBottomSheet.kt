/*
 * Data class carrying the id of the chat whose disable-notifications bottom sheet should be shown.
 */
package com.vc.events

data class EventShowDisableNotificationsBottomSheet(
    val chatId: String
)
