/*
 * On each scroll, shows the date of the last visible chat item in a floating label, restarts a
 * one-second timer that hides it, and reports the first visible position to the view model.
 */
package com.prilavel.gui.fragments.chat

import com.prilavel.gui.fragments.chat.view.ChatFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.models.chat.listitems.ChatItem
import com.vc.utils.convertvalues.DateTimeHelper

class ChatScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val fragment: ChatFragment
): RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val firstVisiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // Position -1 means no item is visible, so the label keeps its previous text.
        if (lastVisibleItem >= 0 && fragment.chatItemsAdapter != null) {
            val visibleItem: ChatItem = fragment.chatItemsAdapter!!.chatItems[lastVisibleItem] as ChatItem
            fragment.binding.tvItemDate.text = DateTimeHelper.makeDayDividerTxt(visibleItem.jniChatItem.time)
        }
        fragment.binding.tvItemDate.alpha = 1f
        // Clearing pending callbacks first leaves only one hide action queued, so the label stays
        // visible while scrolling continues.
        fragment.hideDateHandler?.removeCallbacksAndMessages(null)
        fragment.hideDateHandler?.postDelayed(ChatFragment.HideDateRunnable(fragment.binding.tvItemDate), 1000)
        fragment.viewModel.updateScrolledPosition(firstVisiblePosition)
        // The last visible position is reported only while the first item is visible.
        if (firstVisiblePosition == 0) {
            fragment.viewModel.updateFabVisiblePosition(lastVisibleItem)
        }
        super.onScrolled(recyclerView, dx, dy)
    }
}
