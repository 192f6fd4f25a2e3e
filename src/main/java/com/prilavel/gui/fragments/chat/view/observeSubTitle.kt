/*
 * Collects the view model's subtitle flow, and each emission prompts the fragment to refresh its
 * subtitle.
 */
package com.prilavel.gui.fragments.chat.view


suspend fun observeSubTitle(fragment: ChatFragment) {
    fragment.viewModel.subTitle.collect(SubTitleCollector(fragment))
}
