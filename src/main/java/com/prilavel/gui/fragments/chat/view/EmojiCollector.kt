/*
 * Passes each emoji string it receives straight to the fragment's emoji view update.
 */
package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.flow.FlowCollector

class EmojiCollector(private val fragment: ChatFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.updateEmojiView(value)
    }
}
