/*
 * Models a conference search as either idle or running for an address.
 */
package com.prilavel.upcomig_conferences.presentation.model

sealed interface SearchConferenceState {

    data object Default: SearchConferenceState

    data class InProgress(val address: String): SearchConferenceState

}
