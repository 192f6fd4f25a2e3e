package com.prilavel.gui.profile_bottom_sheet.model

import android.graphics.Bitmap

/**
 * Every field is required with no defaults, so the avatar bitmap and all status texts must exist
 * before the sheet can be shown.
 */
data class ProfileBottomSheetUiState(
    val avatar: Bitmap,
    val displayName: String,
    val peerId: String,
    val proStatus: Boolean,
    val isInDnd: Boolean,
    val showChangeStatusButtons: Boolean,
    val dndDuration: String,
    val emojiStatus: String,
    val statusDescription: String,
    val statusDescriptionDuration: String,
)
