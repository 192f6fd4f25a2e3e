/*
 * Sorts a license into one of three states by reading the conference-slots string from an
 * ExtStatus.
 */
package com.prilavel.gui.profile.model.state

import com.vc.data.contacts.ExtStatus

enum class LicenseState {
    PERMANENT,
    NO_LICENSE,
    TEMPORARY_LICENSE;

    companion object {
        private const val FOREVER_LICENSE_KEY = "forever"
        fun fromExtStatus(status: ExtStatus?): LicenseState {
            val confSlots = status?.GetConfSlots()
            // The order of checks matters. A null status or null slots falls through to
            // TEMPORARY_LICENSE, and only an empty string gives NO_LICENSE.
            return when {
                confSlots == FOREVER_LICENSE_KEY -> PERMANENT
                confSlots?.isEmpty() == true -> NO_LICENSE
                else -> TEMPORARY_LICENSE
            }
        }
    }
}
