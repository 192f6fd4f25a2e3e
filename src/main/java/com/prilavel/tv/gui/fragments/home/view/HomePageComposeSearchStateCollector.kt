/*
 * Narrows a stream of HomePageState values to their SearchConferenceState, so a collector
 * downstream sees only the search part of the screen state.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [HomePageState] to its search state. */
class HomePageComposeSearchStateCollector<T>(

    private val downstream: FlowCollector<SearchConferenceState>,

) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Suspends until the downstream collector has taken the value.
        return downstream.emit((value as HomePageState).searchState)
    }
}
