/*
 * Pairs each auto-lock choice with a title resource and a duration in milliseconds, and finds a
 * choice from its duration.
 */
package com.prilavel.gui.pincode.view.dialog

import androidx.annotation.StringRes
import com.prilavel.media.R

enum class AutoLockOption(@StringRes val titleRes: Int, val durationMillis: Long) {
    DISABLED(R.string.arr_network_usage_text_3, 0L),
    MIN_1(R.string.lock_after_1_min, 1 * 60_000L),
    MIN_5(R.string.lock_after_5_min, 5 * 60_000L),
    HOUR_1(R.string.lock_after_1_hour, 60 * 60_000L),
    HOUR_5(R.string.lock_after_5_hours, 5 * 60 * 60_000L),
    ;

    companion object {
        /**
         * Only exact matches count: 18_000_000 gives `HOUR_5`, while 120_000 matches no entry and
         * yields null.
         */
        fun fromMillis(value: Long): AutoLockOption? =
            entries.firstOrNull { it.durationMillis == value }
    }
}
