package com.prilavel.gui.fragments.chat.view

import unnamed.bi3

class EmojiCollector(private val fragment: ChatFragment) : bi3<String> {
    override suspend fun emit(value: String) {
        // Each emitted string is passed straight to the fragment's emoji view.
        fragment.updateEmojiView(value)
    }
}
