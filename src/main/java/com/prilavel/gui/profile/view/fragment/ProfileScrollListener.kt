/*
 * Watches scrolling of the profile grid. It expands the fragment's toolbar once the first visible
 * item's view type is at or past tabs, and collapses it otherwise. On downward scrolls it raises
 * the upload target and loads more items in the fragment's lifecycle scope.
 */
package com.prilavel.gui.profile.view.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.chatcontent.model.ChatContentToolbarState
import com.prilavel.gui.profile.model.type.ProfileItemType
import kotlinx.coroutines.launch

class ProfileScrollListener(
    private val recyclerView: RecyclerView,
    private val profileFragment: ProfileFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val itemCount = this.recyclerView.layoutManager?.itemCount ?: 0
        // Both positions fall back to 0 when the layout manager is missing or is not a grid.
        val lastVisiblePosition = (this.recyclerView.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: 0
        val firstVisiblePosition = (this.recyclerView.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        val isTabsReached = profileFragment.profileAdapter.getItemViewType(firstVisiblePosition) >= ProfileItemType.TABS.ordinal

        if (isTabsReached && profileFragment.currentToolbarState != ChatContentToolbarState.EXPANDED) {
            profileFragment.expandChatContentToolbar()
        } else if (!isTabsReached && profileFragment.currentToolbarState != ChatContentToolbarState.COLLAPSED) {
            profileFragment.collapseChatContentToolbar()
        }

        if (itemCount <= 0 || dy <= 0) return

        // Request more items once the last visible item comes close to the loaded count
        if (lastVisiblePosition >= profileFragment.recyclerViewUploadedItems - 50) {
            profileFragment.recyclerViewUploadedItems = itemCount + 100
            profileFragment.lifecycleScope.launch {
                profileFragment.loadUploadedItems()
            }
        }
    }
}
