package com.prilavel.gui.fragments.chat.view

import unnamed.bi3

class SubTitleCollector(private val fragment: ChatFragment) : bi3<String> {
    override suspend fun emit(value: String) {
        // The emitted value is ignored; the fragment recomputes the subtitle itself.
        fragment.updateSubTitle()
    }
}
