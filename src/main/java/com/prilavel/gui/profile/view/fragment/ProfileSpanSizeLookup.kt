package com.prilavel.gui.profile.view.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prilavel.gui.profile.model.type.ProfileItemType

/**
 * With maxItems as the grid's span count, media cells pack maxItems per row. A missing adapter
 * gives a full-row span.
 */
class ProfileSpanSizeLookup(
    private val recyclerView: RecyclerView,
    private val maxItems: Int
) : GridLayoutManager.SpanSizeLookup() {
    // Media items occupy a single span; every other item fills the whole row.
    override fun getSpanSize(position: Int): Int =
        if (recyclerView.adapter?.getItemViewType(position) == ProfileItemType.MEDIA.ordinal) 1 else maxItems
}
