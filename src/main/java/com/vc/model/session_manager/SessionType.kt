/*
 * Splits sessions into two kinds from the native conference type: both private types become P2P,
 * every other type becomes Conference.
 */
package com.vc.model.session_manager

import com.vc.data.enums.JniConferenceType

sealed interface SessionType {
    companion object {
        fun getType(type: JniConferenceType): SessionType {
            return when (type) {
                JniConferenceType.CT_PRIVATE,
                JniConferenceType.CT_PRIVATE_DIRECTLY -> P2P

                else -> Conference
            }
        }
    }

    object Conference : SessionType
    object P2P : SessionType
}
