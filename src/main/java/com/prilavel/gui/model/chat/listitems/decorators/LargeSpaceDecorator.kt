/*
 * Adds vertical space around chat list rows and paints a tint over the top gap of selected rows.
 * getItemOffsets finds the row's item in the ChatItemsListAdapter's currentList and reserves space
 * above and below it. onDraw then walks the visible children and fills each row's top gap with
 * either the selected tint or a transparent colour.
 */
package com.prilavel.gui.model.chat.listitems.decorators

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.chat.list_views.ChatViewHolder
import com.prilavel.gui.logic.adapters.chat.ChatItemsListAdapter
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper

class LargeSpaceDecorator(private val timeView: View) : RecyclerView.ItemDecoration(),
    ThemeChangeListener {
    private val offset = MeasurementsHelper.dpToPx(8)
    private val bottomOffset = MeasurementsHelper.dpToPx(16)
    private val paint = Paint()
    /**
     * Fixed at construction as primaryColor at 20% alpha.
     */
    private val colorSelected =
        VCEngine.appInfo().guiHelper!!.adjustAlpha(primaryColor, 0.2f)
    private val colorDef = VCEngine.appInfo().appCtx.getColor(R.color.full_transparent)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Each early return leaves outRect untouched, so the row gets no extra space.
        val viewHolder = parent.getChildViewHolder(view) ?: return
        val adapter = viewHolder.bindingAdapter as? ChatItemsListAdapter ?: return

        val position = viewHolder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION || position < 0 ||
            position >= adapter.currentList.size) return

        // The upper bound is checked above, as in onDraw, before indexing currentList.
        val item = adapter.currentList[position]

        if (item.showTopOffset()) {
            outRect.top = offset
        }

        // This replaces the 8dp top offset when both flags are set. For example, a 60px timeView
        // at a density of 2 gives a top of 60 + 16 × 2 = 92px.
        if (item.showTimeDivider()) {
            outRect.top = timeView.height + MeasurementsHelper.dpToPx(8) * 2
        }

        if (item.showBottomOffset()) {
            outRect.bottom = bottomOffset
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(view) as? ChatViewHolder
            // Rows whose holder is not a ChatViewHolder, or whose adapter is not a
            // ChatItemsListAdapter, are skipped.
            val adapter = holder?.bindingAdapter as? ChatItemsListAdapter ?: continue

            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION && position < adapter.currentList.size) {
                val item = adapter.currentList[position]
                if (item.showTopOffset()) {
                    // The tint follows the holder's isSelected flag. Unselected rows are painted
                    // transparent rather than left unpainted.
                    paint.color = if (holder.isSelected) {
                        colorSelected
                    } else {
                        colorDef
                    }
                    // The strip runs from offset above the row's top to the row's top, and extends
                    // offset past each side. When a time divider enlarges the gap, only the lowest
                    // 8dp of that gap is tinted.
                    c.drawRect(
                        view.x - offset,
                        view.y - offset,
                        view.x + view.width + offset,
                        view.y.toFloat(),
                        paint
                    )
                }
            }
        }
    }
}
