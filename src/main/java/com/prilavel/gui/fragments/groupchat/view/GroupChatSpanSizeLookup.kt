/*
 * Sizes grid cells by view type: MEDIA items take one span each, so several share a row, and every
 * other type takes maxItems spans.
 */
package com.prilavel.gui.fragments.groupchat.view

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType

internal class GroupChatSpanSizeLookup(
    private val recyclerView: RecyclerView,
    private val maxItems: Int
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // A null adapter gives a non-MEDIA result, so that position gets maxItems.
        return if (recyclerView.adapter?.getItemViewType(position) == GroupChatItemType.MEDIA.ordinal) {
            1
        } else {
            maxItems
        }
    }
}
