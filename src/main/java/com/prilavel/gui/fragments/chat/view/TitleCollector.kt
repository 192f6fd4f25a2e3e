package com.prilavel.gui.fragments.chat.view

import unnamed.bi3

class TitleCollector(private val fragment: ChatFragment) : bi3<String> {
    override suspend fun emit(value: String) {
        // Both bindings may be null, in which case the title update is silently dropped.
        fragment.toolBarBinding?.title?.text = value
    }
}
