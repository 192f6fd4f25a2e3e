/*
 * Sits between an upstream flow and its collector, forwarding the values it keeps unchanged and in
 * their original order.
 */
package com.prilavel.gui.fragments.groupchat.view

import kotlinx.coroutines.flow.FlowCollector

// Passes on only non-empty sets.
class ParticipantsFilteredFlowCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each value must be a set, or this cast throws and ends the collection.
        if ((value as Set<*>).isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
