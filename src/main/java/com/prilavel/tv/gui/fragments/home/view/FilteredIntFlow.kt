/*
 * Wraps an Int flow; each collection passes source values through a FilteredIntCollector that
 * wraps the downstream collector.
 */
package com.prilavel.tv.gui.fragments.home.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredIntFlow(private val source: Flow<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(FilteredIntCollector(collector))
    }
}
