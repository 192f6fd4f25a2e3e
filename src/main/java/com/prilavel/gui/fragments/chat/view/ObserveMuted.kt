/*
 * Collects the view model's isMuted flow into a MutedCollector for this fragment.
 */
package com.prilavel.gui.fragments.chat.view

internal suspend fun ChatFragment.observeMuted() {
    viewModel.isMuted.collect(MutedCollector(this))
}
