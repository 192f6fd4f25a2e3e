/*
 * Base type for the destinations held by AddingParams, exposing each destination's DestinationType
 * and an optional member limit.
 */
package com.prilavel.gui.addition.model

import android.os.Parcelable

sealed class Destination : Parcelable {
    abstract val type: DestinationType

    /**
     * Works on the passed state, not on this: only the two GroupChat variants are copied with the
     * new flag, and every other destination comes back unchanged.
     */
    fun changeShowHistory(state: Destination, newShowHistory: Boolean): Destination {
        return when (state) {
            is SelectDestination.GroupChat -> state.copy(showHistory = newShowHistory)
            is AddDestination.GroupChat -> state.copy(showHistory = newShowHistory)
            else -> state
        }
    }

    /**
     * Only AddDestination.Conference reports its maxCount; all other destinations yield NO_LIMIT
     * (-1).
     */
    val limit: Int
        get() {
            return when (this) {
                is AddDestination.Conference -> this.maxCount
                else -> AddingParams.NO_LIMIT
            }
        }

    sealed interface DestinationType {
        data object Group : DestinationType
        data object Folder : DestinationType
        data object Conference : DestinationType
        data class GroupChat(val showHistory: Boolean = false) : DestinationType
    }
}
