/*
 * A parcelable status of title, optional emoji, duration and do-not-disturb flag, whose defaults
 * give a blank status with a permanent draft duration. Two checks test for blankness, and the
 * companion builds the preset statuses.
 */
package com.prilavel.gui.extended_status.model

import android.content.Context
import android.os.Parcelable
import com.prilavel.media.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtendedStatus(
    val title: String = "",
    val emoji: String? = null,
    val duration: ExtendedStatusDurationType = ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.INFINITE),
    val isDND: Boolean = false
) : Parcelable {
    /**
     * True only for the default shape: an empty title, an emoji that is exactly null (an empty
     * emoji string does not count) and a duration equal to a new Draft(INFINITE). isDND is
     * ignored, so a blank status with the flag set still counts as cleared.
     */
    fun isCleared() = title.isEmpty() && emoji == null &&
        duration == ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.INFINITE)
    /**
     * Looser than isCleared: it ignores duration and isDND and treats an empty emoji as none. A
     * status with title "", emoji "" and a one-hour duration is therefore empty but not cleared.
     */
    fun isEmpty() = emoji.isNullOrEmpty() && title.isEmpty()

    companion object {
        private const val EMOJI_SICK = "🤧"
        private const val EMOJI_REMOTE = "🏠"
        private const val EMOJI_ROAD = "🚗"
        private const val EMOJI_LUNCH = "🍲"
        private const val EMOJI_MEETING = "💼"
        private const val EMOJI_VACATION = "🏝️"

        // Builds six presets in a fixed order, reading each title from resources so it follows the
        // context's locale. Only the meeting and vacation presets set isDND.
        fun getRecommendedList(context: Context) = listOf(
            ExtendedStatus(
                title = context.getString(R.string.recommended_sick),
                emoji = EMOJI_SICK,
                duration = ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.END_OF_DAY)
            ),
            ExtendedStatus(
                title = context.getString(R.string.recommended_remote),
                emoji = EMOJI_REMOTE,
                duration = ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.END_OF_DAY)
            ),
            ExtendedStatus(
                title = context.getString(R.string.recommended_road),
                emoji = EMOJI_ROAD,
                duration = ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.HOUR1)
            ),
            ExtendedStatus(
                title = context.getString(R.string.recommended_lunch),
                emoji = EMOJI_LUNCH,
                duration = ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.HOUR1)
            ),
            ExtendedStatus(
                title = context.getString(R.string.recommended_meeting),
                emoji = EMOJI_MEETING,
                duration = ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.HOUR4),
                isDND = true
            ),
            ExtendedStatus(
                title = context.getString(R.string.recommended_vacation),
                emoji = EMOJI_VACATION,
                duration = ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.INFINITE),
                isDND = true
            ),
        )
    }
}
