/*
 * Narrows a stream of HomePageState values to their date text, suspending until the downstream
 * collector accepts each one.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.tv.gui.fragments.home.state.HomePageState
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [HomePageState] to its date text. */
class HomePageComposeDateCollector<T>(
    private val downstream: FlowCollector<String>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not a HomePageState throws ClassCastException here.
        return downstream.emit((value as HomePageState).date)
    }
}
