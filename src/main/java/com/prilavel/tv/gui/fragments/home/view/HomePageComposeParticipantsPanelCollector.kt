/*
 * Narrows a stream of HomePageState values to their participants panel state, forwarding one value
 * downstream for each upstream emission with no deduplication.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [HomePageState] to its participants panel state. */
class HomePageComposeParticipantsPanelCollector<T>(

    private val downstream: FlowCollector<ParticipantsPanelState>,

) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value of any other type throws ClassCastException.
        return downstream.emit((value as HomePageState).participantsPanelState)
    }
}
