/*
 * Draws a centered date pill over each visible chat row whose item asks for a time divider, and
 * slides the fixed date header (containerView) upward as a pill comes near it. Each onDrawOver
 * pass walks the current children, finds each one's ChatItem through the adapter's current list,
 * builds and lays out a throwaway TextView, and draws it at an offset from the child's top. The
 * same pass also writes the header's translationY, so the pill position and the header offset both
 * depend on timeView's height.
 */
package com.prilavel.gui.model.chat.listitems

import drawables.DrawableHelper
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.logic.adapters.chat.ChatItemsListAdapter
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.utils.convertvalues.MeasurementsHelper

class TimeDividerDecorator(
    private val containerView: View
) : RecyclerView.ItemDecoration(), ThemeChangeListener {

    /**
     * The header's date text; its height sets the pill height and feeds the offsets below.
     */
    private val timeView: TextView = containerView.findViewById(R.id.tv_item_date)
    val resources: Resources = VCEngine.appInfo().appCtx.resources

    val textColor: Int = resources.getColor(R.color.TextWhiteColor, null)
    private val bgDrawable =
        DrawableHelper.getDrawable(
            R.drawable.bg_chat_action_cloud,
            VCEngine.appInfo().appCtx
        )

    private val rightPadding = MeasurementsHelper.dpToPx(8)
    private val leftPadding = rightPadding
    private val topPadding = MeasurementsHelper.dpToPx(4)
    private val bottomPadding = topPadding
    private val viewWith = MeasurementsHelper.dpToPx(140)

    /**
     * Filled once, on the first draw, from the header's on-screen Y; -1 marks it as not yet read.
     */
    private var timeViewTop = -1

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val childCount: Int = parent.childCount
        if (timeViewTop < 0) {
            val location = IntArray(2)
            timeView.getLocationOnScreen(location)
            timeViewTop = location[1]
        }

        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // A child with no adapter position (for example one being removed) is skipped, so
            // later children still get their dividers this frame.
            if (parent.getChildAdapterPosition(child) < 0) {
                continue
            }

            // The adapter must be a ChatItemsListAdapter whose list holds ChatItem objects, or the
            // casts throw.
            val item = (parent.adapter as ChatItemsListAdapter).currentList[position] as ChatItem
            if (item.showTimeDivider()) {
                val bounds = Rect()
                // The indexed set takes left, top, right and bottom: a box viewWith wide, centered
                // on the canvas and as tall as the header view.
                bounds[c.width / 2 - viewWith / 2, 0, c.width / 2 + viewWith / 2] =
                    timeView.height

                val view = TextView(VCEngine.appInfo().appCtx)
                view.text = DateTimeHelper.makeDayDividerTxt(item.jniChatItem.time)
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(com.prilavel.videochat.R.dimen.text_size_14_sp)
                )
                view.setTextColor(textColor)
                view.setBackground(bgDrawable)
                view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
                view.gravity = Gravity.CENTER_HORIZONTAL

                // EXACTLY specs make the detached pill take the box size whatever its text length.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(bounds.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(bounds.height(), View.MeasureSpec.EXACTLY)
                )

                view.layout(0, 0, bounds.width(), bounds.height())

                c.save()
                // With 2px per dp and a 40px header, interval = child.top - (20 + 48), so a
                // child.top of 120 gives 52.
                val interval = child.top.toFloat() - (timeView.height / 2 + MeasurementsHelper.dpToPx(24))
                c.translate(
                    bounds.left.toFloat(),
                    interval
                )

                // Once the divider comes this close to the top, the fixed date header is pushed up
                val compareValue =
                    (MeasurementsHelper.dpToPx(16) + timeView.height).toFloat()

                // In that example compareValue = 32 + 40 = 72, so 52 is in the push zone, and
                // being at least 16px (8dp) the pill is drawn and the header moves by -(72 - 52) =
                // -20px. Below 16px the pill is skipped and the header returns to 0. The last
                // divider child in child order sets the header offset for the frame.
                if (interval < compareValue) {
                    if (interval < MeasurementsHelper.dpToPx(8)) {
                        c.restore()
                        containerView.setTranslationY(0f)
                    } else {
                        view.draw(c)
                        c.restore()
                        view.visibility = View.VISIBLE

                        containerView.setTranslationY(-(compareValue - interval))
                    }
                } else {
                    view.draw(c)
                    c.restore()

                    containerView.setTranslationY(0f)
                }
            }
        }

    }
}
