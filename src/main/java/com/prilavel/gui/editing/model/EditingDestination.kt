/*
 * Names the target being edited as one of five parcelable variants, so it can pass through Android
 * bundles and saved state.
 */
package com.prilavel.gui.editing.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface EditingDestination : Parcelable {
    @Parcelize
    data class Chat(val chatId: String) : EditingDestination

    @Parcelize
    data class Channel(val channelId: String) : EditingDestination

    /**
     * Unlike the other variants, this one is keyed by a numeric id.
     */
    @Parcelize
    data class Group(val groupId: Int) : EditingDestination

    @Parcelize
    data class ChatConference(val chatId: String) : EditingDestination

    @Parcelize
    data class Folder(val folderId: String) : EditingDestination
}
