/*
 * Passes each HomePageState's qrCode to the wrapped collector; emit suspends until the downstream
 * emit returns.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.tv.gui.fragments.home.state.HomePageState
import kotlinx.coroutines.flow.FlowCollector

class QrCodeCollector<T>(
    private val downstream: FlowCollector<HomePageState.QrCode>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as HomePageState).qrCode)
    }
}
