/*
 * Lists the preset duration choices; each gives its localized title and an expiry computed from
 * the current time.
 */
package com.prilavel.gui.extended_status.model

import android.content.Context
import com.prilavel.media.R
import java.time.ZonedDateTime

enum class ExtendedStatusDurationDraftType {
    INFINITE,
    HOUR1,
    HOUR4,
    END_OF_DAY;

    fun getTitle(context: Context) = when (this) {
        INFINITE -> context.getString(R.string.permanent)
        HOUR1 -> context.getString(R.string.hour_1)
        HOUR4 -> context.getString(R.string.hour_4)
        END_OF_DAY -> context.getString(R.string.end_of_current_day)
    }

    /**
     * Returns epoch milliseconds, or null for INFINITE. END_OF_DAY uses 23:59 of today in the
     * system default zone, so a call at 10:00 gives 23:59 that same day, not midnight.
     */
    fun calculateExpirationTime() = ZonedDateTime.now().let { currentTime ->
        when (this) {
            INFINITE -> null
            HOUR1 -> currentTime.plusHours(1).toInstant().toEpochMilli()
            HOUR4 -> currentTime.plusHours(4).toInstant().toEpochMilli()
            END_OF_DAY -> currentTime.toLocalDate().atTime(23, 59)
                .atZone(currentTime.zone).toInstant().toEpochMilli()
        }
    }
}
