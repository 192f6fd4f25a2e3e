/*
 * Immutable participant entry whose equality compares both id and display name.
 */
package com.prilavel.upcomig_conferences.domain.entity

data class UpcomingConferenceParticipantItem(val id: String, val displayName: String)
