/*
 * Collects the view model's title flow, and each emission is written to the toolbar title.
 */
package com.prilavel.gui.fragments.chat.view


suspend fun observeTitle(fragment: ChatFragment) {
    fragment.viewModel.title.collect(TitleCollector(fragment))
}
