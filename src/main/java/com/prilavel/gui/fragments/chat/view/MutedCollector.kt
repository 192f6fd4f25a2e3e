/*
 * Passes each muted flag straight to the fragment's updateMuteView, without changing coroutine
 * context.
 */
package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.flow.FlowCollector

internal class MutedCollector(
    private val fragment: ChatFragment,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.updateMuteView(value)
    }
}
