/*
 * Drives the group chat toolbar and paging from scroll events. Each onScrolled call expands or
 * collapses the fragment's toolbar by the view type at the first visible position. It then asks
 * the view model for more items when the list nears its end.
 */
package com.prilavel.gui.fragments.groupchat.view

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.chatcontent.model.ChatContentToolbarState
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType
import kotlinx.coroutines.launch

internal class GroupChatScrollListener(
    private val recyclerView: RecyclerView,
    private val fragment: GroupChatFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Counts come from the stored recyclerView, not the callback argument; a missing layout
        // manager gives 0, which skips paging below.
        val totalItemCount = this.recyclerView.layoutManager?.itemCount ?: 0

        // Layout managers that are not a GridLayoutManager fall back to position 0.
        val lastVisibleItemPosition =
            (this.recyclerView.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: 0
        val firstVisibleItemPosition =
            (this.recyclerView.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: 0

        if (fragment.groupChatAdapter.getItemViewType(firstVisibleItemPosition) >= GroupChatItemType.TAB_ITEM.ordinal
        ) {
            // Checking the current state first makes the toggle fire only on a change, not on
            // every scroll frame.
            if (fragment.currentToolbarState != ChatContentToolbarState.EXPANDED) {
                fragment.expandChatContentToolbar()
            }
        } else {
            if (fragment.currentToolbarState != ChatContentToolbarState.COLLAPSED) {
                fragment.collapseChatContentToolbar()
            }
        }


        // Load more items when scrolling down within 50 positions of the end
        if (totalItemCount > 0) {
            // dy > 0 limits loading to downward scrolls.
            if (dy > 0) {
                val isLoading = totalItemCount - 50

                // Example: with 120 items the threshold is 70, so a last visible position of 75
                // launches loadChatItems in the view's lifecycle scope.
                if (lastVisibleItemPosition >= isLoading) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.viewModel.loadChatItems()
                    }
                }
            }
        }
    }
}
