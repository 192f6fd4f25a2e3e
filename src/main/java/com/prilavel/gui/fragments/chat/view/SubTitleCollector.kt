/*
 * Triggers the fragment's subtitle refresh on every emission; the emitted string itself is
 * ignored.
 */
package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.flow.FlowCollector

class SubTitleCollector(private val fragment: ChatFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.updateSubTitle()
    }
}
