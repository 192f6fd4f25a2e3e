/*
 * Passes each emitted block flag straight to the fragment's updateBlockStatus, which updates the
 * block state shown.
 */
package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.flow.FlowCollector

class BlockStatusCollector(
    private val fragment: ChatFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.updateBlockStatus(value)
    }
}
