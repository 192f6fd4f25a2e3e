/*
 * Read-only bundle of profile sheet data: avatar bitmap, username and id, pro and DND flags, a
 * status-button flag, and DND and emoji status text.
 */
package com.prilavel.gui.profile_bottom_sheet.model

import android.graphics.Bitmap

data class ProfileBottomSheetUiState(
    val avatar: Bitmap,
    val myUsername: String,
    val myId: String,
    val isPro: Boolean,
    val isInDND: Boolean,
    val shouldShowChangeStatusButtons: Boolean,
    val dndDuration: String,
    val emoji: String,
    val emojiDescription: String,
    val statusDescriptionDuration: String,
)
