/*
 * Applies the spacing flags that ChatItemFactory set on each ChatItem to the rows of a
 * RecyclerView. getItemOffsets reserves the space, and onDraw paints the top gap above each item
 * that has showTopOffset set. That gap is tinted with the primary color at 20% alpha when the
 * row's ChatViewHolder is selected, and transparent otherwise. Both passes look items up in the
 * ChatItemsListAdapter's currentList by adapter position.
 */
package com.prilavel.gui.model.chat.listitems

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

class LargeSpaceDecorator(
    private val timeView : View)
    : RecyclerView.ItemDecoration(), ThemeChangeListener
{

    // The 8 dp gap is used as the top offset and as the horizontal overhang of the painted strip.
    // The 16 dp value is used only below the newest item.
    private val offset = MeasurementsHelper.dpToPx(8)
    private val bottomOffset = MeasurementsHelper.dpToPx(16)
    private val paint = Paint()
    private val colorSelected = VCEngine.appInfo().guiHelper.adjustAlpha(getPrimaryColor(), 0.2f)
    private val colorDef = VCEngine.appInfo().appCtx.getColor(R.color.full_transparent)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as ChatItemsListAdapter
        // getChildAdapterPosition returns a negative value for views no longer bound to the
        // adapter, and those rows get no offsets.
        if (itemPosition >= 0) {
            val chatItem = adapter.currentList[itemPosition] as ChatItem

            if (chatItem.showTopOffset()) {
                outRect.top = offset
            }
            if (chatItem.showTimeDivider()) {
                // The divider case replaces the plain gap: 8 dp above and below the time view's
                // height. If timeView has not been laid out, its height is 0 and the result is 16
                // dp.
                outRect.top = offset * 2 + timeView.height
            }
            if (chatItem.showBottomOffset()) {
                outRect.bottom = bottomOffset
            }

        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val adapter = parent.adapter as ChatItemsListAdapter
            // The size check guards against positions past the end of currentList.
            if (position >= 0 && adapter.currentList.size > position){
                val chatItem = adapter.currentList[position] as ChatItem
                val holder = parent.getChildViewHolder(child) as? ChatViewHolder
                if ((holder != null) && chatItem.showTopOffset()) {
                    // The strip drawn below spans from offset left of the child to offset right of
                    // it and covers only offset pixels above its top, even when a time divider
                    // made the gap larger.
                    paint.color = if (holder.isSelected()) colorSelected else colorDef
                    c.drawRect(
                        (child.left - offset).toFloat(),
                        (child.top - offset).toFloat(),
                        (child.right + offset).toFloat(),
                        (child.top).toFloat(),
                        paint
                    )
                    parent.invalidateItemDecorations()
                }
            }
        }
    }
}
