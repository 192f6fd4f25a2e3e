/*
 * Represents how long an extended status lasts: a preset draft kind or a fixed custom time. The
 * shared methods resolve the expiry and format it through helpers defined elsewhere.
 */
package com.prilavel.gui.extended_status.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ExtendedStatusDurationType(val time: Long?) : Parcelable {

    @Parcelize
    data class Draft(
        val type: ExtendedStatusDurationDraftType,
        val timeDraft: Long? = null,
    ) : ExtendedStatusDurationType(timeDraft)

    @Parcelize
    data class Custom(
        val timeCustom: Long
    ) : ExtendedStatusDurationType(timeCustom)

    /**
     * Custom returns its stored time, while Draft ignores timeDraft and asks its draft type; a
     * null result makes both string helpers return null.
     */
    fun calculateExpirationTime(): Long? = when (this) {
        is Custom -> time
        is Draft -> type.calculateExpirationTime()
    }

    fun getExpirationTimeString(): String? = calculateExpirationTime()?.let { getStringTime(it) }
    fun getExpirationDateTimeString(): String? =
        calculateExpirationTime()?.let { getStringDateTime(it) }

}
