/*
 * Forwards the time string of every HomePageState it receives; a value of any other type throws at
 * the cast.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.tv.gui.fragments.home.state.HomePageState
import kotlinx.coroutines.flow.FlowCollector

class HomePageTimeCollector<T>(
    private val downstream: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as HomePageState).time)
    }
}
