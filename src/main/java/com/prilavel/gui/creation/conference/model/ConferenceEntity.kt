/*
 * Immutable snapshot of the conference creation form: the name, the properties, the selected
 * contact keys, the room options and the topic, plus a helper that turns the selection into avatar
 * bitmaps.
 */
package com.prilavel.gui.creation.conference.model

import android.graphics.Bitmap
import com.vc.data.ConferenceProperty
import com.vc.model.VCEngine

data class ConferenceEntity(
    val name: CharSequence?,
    val property: ConferenceProperty,
    val selected: Set<String>,
    val waitRoomEnabled: Boolean,
    val autoEnter: Boolean,
    val setMuteParticipants: Boolean,
    val setStopParticipantsVideo: Boolean,
    val topic: String,
    val isModesExpanded: Boolean = false
) {
    /**
     * Takes at most four keys in set iteration order and drops any key with no contact or no
     * rounded bitmap, so it may return fewer than four avatars.
     */
    fun getAvatars(): Collection<Bitmap> {
        return selected.take(MAX_AVATARS_COUNT)
            .mapNotNull { key ->
                VCEngine.getManagers().getData().contactsManager.GetContact(key)?.GetRoundedBitmap()
            }
    }

    companion object {
        const val MAX_AVATARS_COUNT = 4
    }
}
