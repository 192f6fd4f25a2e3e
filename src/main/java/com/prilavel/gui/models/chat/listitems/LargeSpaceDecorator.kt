/*
 * Sets RecyclerView spacing from each row's flags: top offset 8dp, replaced by timeView height
 * plus 16dp for a time divider, and bottom offset 16dp.
 */
package com.prilavel.gui.models.chat.listitems

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.prilavel.gui.logic.adapters.chat.ChatItemsListAdapter
import com.vc.utils.convertvalues.MeasurementsHelper

class LargeSpaceDecorator(private val timeView: View) : RecyclerView.ItemDecoration() {
    private val offset: Int = MeasurementsHelper.dpToPx(8)
    private val bottomOffset: Int = MeasurementsHelper.dpToPx(16)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Throws ClassCastException if the list uses another adapter.
        val chatAdapter = parent.adapter as ChatItemsListAdapter

        // Item not found
        if (pos < 0) return

        val chatItem = chatAdapter.chatItems[pos]
        if (chatItem.showTopOffset()) {
            outRect.top = offset
        }

        if (chatItem.isShowTimeDivider()) {
            // timeView must already be measured, or its height counts as 0.
            outRect.top = timeView.height + 2 * MeasurementsHelper.dpToPx(8)
        }

        if (chatItem.showBottomOffset()) {
            outRect.bottom = bottomOffset
        }
    }
}
