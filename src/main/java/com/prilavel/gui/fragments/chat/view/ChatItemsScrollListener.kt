/*
 * Reacts to chat list scrolling. It shows a floating date label for the bottom visible message and
 * hides the label 1000 ms after scrolling stops. It also reports visible positions to the view
 * model and asks for older messages as the user nears the top.
 */
package com.prilavel.gui.fragments.chat.view

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.logic.adapters.chat.ChatItemsAdapterLayoutManager
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.videochat.databinding.FragmentChatBinding
import com.vc.utils.convertvalues.DateTimeHelper

class ChatItemsScrollListener(
    private val layoutManager: ChatItemsAdapterLayoutManager,
    private val fragment: ChatFragment,
    private val binding: FragmentChatBinding
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // This is the last visible position, which may be only partly on screen, and it is -1 when
        // nothing is visible.
        val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (lastCompletelyVisibleItemPosition >= 0 && lastCompletelyVisibleItemPosition < fragment.viewModel.chatItems.value!!.size && fragment.adapter != null) {
            val msg = fragment.viewModel.chatItems.value!![lastCompletelyVisibleItemPosition]
            binding.tvItemDate.text =
                DateTimeHelper.makeDayDividerTxt(msg.jniChatItem.time)
        }
        if (dy != 0) {
            binding.tvItemDate.alpha = 1f
            // Each scroll step removes the pending hide and posts a new one, so the label
            // disappears 1000 ms after the last step.
            if (fragment.hideDateHandler != null) {
                fragment.hideDateHandler!!.removeCallbacksAndMessages(null)
                fragment.hideDateHandler!!.postDelayed(
                    ChatFragment.HideDateRunnable(binding.tvItemDate),
                    1000
                )
            }
        }
        // The view model gets the last visible position only while item 0 is on screen.
        if (firstVisibleItemPosition == 0) {
            fragment.viewModel.updateFabVisiblePosition(lastCompletelyVisibleItemPosition)
        }
        if (firstVisibleItemPosition != -1) {
            fragment.viewModel.updateFirstVisiblePosition(firstVisibleItemPosition)
        }

        // A negative dy means scrolling toward older messages. For example, with 200 items and
        // last visible 160, the gap is 40, which is under 50, so more items load early.
        if (dy < 0 && fragment.viewModel.chatItems.value!!.size - lastCompletelyVisibleItemPosition < 50) {
            fragment.viewModel.getMore(false)
        }

        // Once the list cannot scroll up any further, getMore is called with true.
        if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
            fragment.viewModel.getMore(true)
        }
        super.onScrolled(recyclerView, dx, dy)
    }
}
