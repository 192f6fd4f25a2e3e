/*
 * Events from the creation screen: empty chats, close, a selection count with its avatars, an
 * avatar change, and network state.
 */
package com.prilavel.gui.creation.entity.model

import android.graphics.Bitmap

sealed interface CreationEvent {
    data object ChatsEmpty : CreationEvent
    data object CloseScreen : CreationEvent
    data class SelectedChanged(val count: Int, val avatars: Collection<Bitmap>) : CreationEvent
    data class AvatarChanged(val bitmap: Bitmap?) : CreationEvent
    data class NetworkStateChanged(val isNormal: Boolean) : CreationEvent
}
