/*
 * Converts between BottomSheetState and its parcelable SavedBottomSheetState in both directions.
 * toSavedState stores only the type for Profile. For JoinChat it copies the chat preview fields
 * plus domain and link, and for DisableNotifications only chatId. toBottomSheetState rebuilds the
 * matching state from the stored type.
 */
@file:JvmName("SavedBottomSheetStateKt")

package com.prilavel.gui.logic

import com.prilavel.gui.model.bottomstate.BottomSheetState
import com.vc.jnilib.chat.JniChatPreview
import java.util.Objects

fun SavedBottomSheetState.toBottomSheetState(): BottomSheetState {
    return when (type) {
        SavedBottomSheetState.Type.PROFILE -> BottomSheetState.Profile
        SavedBottomSheetState.Type.JOIN_CHAT -> {
            val jniChatPreview = JniChatPreview.create(
                chatId,
                owner,
                title,
                avatar,
                participantsCount,
                moderation
            )
            // A null domain or link becomes an empty string. If JniChatPreview.create returns
            // null, requireNonNull throws a NullPointerException.
            BottomSheetState.JoinChat(
                Objects.requireNonNull(jniChatPreview),
                domain ?: "",
                link ?: ""
            )
        }
        SavedBottomSheetState.Type.DISABLE_NOTIFICATIONS -> BottomSheetState.DisableNotifications(
            chatId
        )
    }
}

fun BottomSheetState.toSavedState(): SavedBottomSheetState {
    // Profile is matched by equality as a single value, while the other states are matched by
    // their type.
    if (this == BottomSheetState.Profile) {
        return SavedBottomSheetState(SavedBottomSheetState.Type.PROFILE)
    }

    if (this is BottomSheetState.JoinChat) {
        return SavedBottomSheetState(
            SavedBottomSheetState.Type.JOIN_CHAT,
            preview.ChatId,
            preview.Owner,
            preview.Title,
            preview.Avatar,
            preview.ParticipantsCount,
            preview.Moderation,
            domain,
            link
        )
    }

    if (this is BottomSheetState.DisableNotifications) {
        return SavedBottomSheetState(SavedBottomSheetState.Type.DISABLE_NOTIFICATIONS, chatId)
    }

    // Thrown for any BottomSheetState that is none of the three handled kinds.
    throw NoWhenBranchMatchedException()
}
