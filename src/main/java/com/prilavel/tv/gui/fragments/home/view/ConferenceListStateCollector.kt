/*
 * Narrows a stream of home page states to their conferenceListState and forwards each one
 * downstream; a value that is not a HomePageState fails the cast.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.tv.gui.fragments.home.state.HomePageState
import kotlinx.coroutines.flow.FlowCollector

class ConferenceListStateCollector<T>(
    private val downstream: FlowCollector<ConferenceListState>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as HomePageState).conferenceListState)
    }
}
