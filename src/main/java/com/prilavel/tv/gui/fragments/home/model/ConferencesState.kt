/*
 * Models the conference list as exactly one of three cases: loaded items, a loading flag, or an
 * error message.
 */
package com.prilavel.tv.gui.fragments.home.model

import androidx.compose.runtime.Immutable

import com.prilavel.tv.gui.fragments.upcoming_conferences.model.UpcomingConference

import kotlinx.collections.immutable.ImmutableList

@Immutable
sealed class ConferencesState {
    @Immutable
    data class Conferences(val conferences: ImmutableList<UpcomingConference>) : ConferencesState()

    @Immutable
    data class Loading(val loading: Boolean) : ConferencesState()

    @Immutable
    data class Error(val error: String) : ConferencesState()
}
