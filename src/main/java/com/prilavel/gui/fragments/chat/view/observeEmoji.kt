/*
 * Collects the view model's emoji flow, sending every value to the fragment through
 * EmojiCollector.
 */
package com.prilavel.gui.fragments.chat.view


suspend fun observeEmoji(fragment: ChatFragment) {
    fragment.viewModel.emoji.collect(EmojiCollector(fragment))
}
