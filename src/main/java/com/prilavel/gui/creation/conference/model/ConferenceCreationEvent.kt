/*
 * Closed set of events that conference creation emits: access refused, created, or network state
 * changed.
 */
package com.prilavel.gui.creation.conference.model

sealed interface ConferenceCreationEvent {
    object AccessDenied : ConferenceCreationEvent
    object Created : ConferenceCreationEvent
    data class NetworkStateChanged(val isNormal: Boolean) : ConferenceCreationEvent
}
