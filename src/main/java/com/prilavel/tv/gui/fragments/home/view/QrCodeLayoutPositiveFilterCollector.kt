/*
 * Drops sizes that are zero or negative and forwards only positive values downstream, unchanged.
 */
package com.prilavel.tv.gui.fragments.home.view

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only positive sizes. */
class QrCodeLayoutPositiveFilterCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Converts with Number.toInt, so 0.5 becomes 0 and is dropped.
        if ((value as Number).toInt() > 0) {
            downstream.emit(value)
        }
    }
}
