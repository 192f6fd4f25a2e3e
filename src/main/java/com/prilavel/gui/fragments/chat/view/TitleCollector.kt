/*
 * Writes each emitted title into the toolbar title view, and skips it when the binding or title
 * view is null.
 */
package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.flow.FlowCollector

class TitleCollector(private val fragment: ChatFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.toolBarBinding?.title?.text = value
    }
}
