/*
 * Suspend extension that hands chat item loading to the fragment's view model.
 */
package com.prilavel.gui.profile.view.fragment

suspend fun ProfileFragment.loadChatItemsOnScroll() {
    viewModel.loadChatItems()
}
