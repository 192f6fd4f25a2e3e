/*
 * Passes each ban-state value straight to the fragment's updateInBanState, without changing
 * coroutine context.
 */
package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.flow.FlowCollector

internal class InBanCollector(
    private val fragment: ChatFragment,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.updateInBanState(value)
    }
}
