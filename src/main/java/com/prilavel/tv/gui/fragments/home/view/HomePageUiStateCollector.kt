/*
 * Maps each incoming HomePageState to its uiState and emits that downstream, suspending until the
 * downstream collector accepts it.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.tv.gui.fragments.home.state.HomePageState
import kotlinx.coroutines.flow.FlowCollector

class HomePageUiStateCollector<T>(
    private val downstream: FlowCollector<HomePageState.HomePageUIState>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as HomePageState).uiState)
    }
}
