/*
 * Draws a centred day-divider pill over the chat list above each visible item flagged to show one,
 * and slides a separate header view upward as a divider nears the top. On every draw pass each
 * child is looked up in the adapter's item list. For a flagged item a fresh TextView is built,
 * sized to 140dp by the header label's height, and drawn at an offset from the child's top, and
 * the header's translationY is updated. When several flagged items are visible, the last one in
 * child order sets the final translation.
 */
package com.prilavel.gui.models.chat.listitems

import compat.ContextResourcesCompat

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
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

class TimeDividerDecorator(private val containerView: View) : RecyclerView.ItemDecoration(), ThemeChangeListener {

    private val timeView: TextView = containerView.findViewById(R.id.tv_item_date)
    val resources: Resources = VCEngine.appInfo().appCtx.resources
    val textColor = resources.getColor(R.color.TextWhiteColor, null)
    private val bgDrawable: Drawable? = ContextResourcesCompat.getDrawable(
        VCEngine.appInfo().appCtx,
        R.drawable.bg_chat_action_cloud
    )
    private val leftPadding: Int = MeasurementsHelper.dpToPx(8)
    private val rightPadding: Int = MeasurementsHelper.dpToPx(8)
    private val topPadding: Int = MeasurementsHelper.dpToPx(4)
    private val bottomPadding: Int = MeasurementsHelper.dpToPx(4)
    private val viewWith: Int = MeasurementsHelper.dpToPx(140)
    /**
     * Screen Y of the header label, read once on the first draw; -1 means not yet read.
     */
    private var timeViewTop = -1

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        val childCount = parent.childCount

        if (timeViewTop < 0) {
            val location = IntArray(2)
            timeView.getLocationOnScreen(location)
            timeViewTop = location[1]
        }

        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val position: Int = parent.getChildAdapterPosition(child)

            // A child without an adapter position is skipped, so later children still get their
            // dividers this frame.
            if (parent.getChildAdapterPosition(child) < 0) continue

            // Casts the adapter to ChatItemsListAdapter and the entry at this adapter position to
            // ChatItem.
            val chatItem = (parent.adapter as ChatItemsListAdapter).chatItems[position] as ChatItem

            if (chatItem.isShowTimeDivider) {
                val drR = Rect()
                drR.set(
                    canvas.width / 2 - viewWith / 2,
                    0, canvas.width / 2 + viewWith / 2,
                    timeView.height
                )

                val dividerView = TextView(VCEngine.appInfo().appCtx).apply {
                    text = DateTimeHelper.makeDayDividerTxt(chatItem.jniChatItem.time)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        this@TimeDividerDecorator.resources.getDimension(com.prilavel.videochat.R.dimen.text_size_14_sp)
                    )
                    setTextColor(textColor)
                    background = bgDrawable
                    setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                // The divider view is never attached to a window, so it is measured and laid out
                // by hand at exactly the rectangle's size before it can be drawn.
                dividerView.measure(
                    View.MeasureSpec.makeMeasureSpec(drR.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(drR.height(), View.MeasureSpec.EXACTLY)
                )

                dividerView.layout(0, 0, drR.width(), drR.height())
                // Every branch below restores the canvas, so the translation applies only to this
                // divider.
                canvas.save()

                // Places the divider 24dp plus half the label height above the child, e.g. at one
                // pixel per dp with a 30px label and child.top 100 this gives 61.
                val posDivider =
                    child.top - MeasurementsHelper.dpToPx(24) - timeView.height / 2

                canvas.translate(drR.left.toFloat(), posDivider.toFloat())

                val toDrag = timeView.height + MeasurementsHelper.dpToPx(16)

                // With toDrag 46 in that example, 61 draws normally with no shift; a child top of
                // 70 gives 31, which draws and lifts the header by 15; below 8dp the divider is
                // skipped and the header returns to rest.
                if (posDivider < toDrag) {
                    if (posDivider < MeasurementsHelper.dpToPx(8)) {
                        canvas.restore()
                        containerView.translationY = 0f
                    } else {
                        dividerView.draw(canvas)
                        canvas.restore()
                        dividerView.visibility = View.VISIBLE
                        containerView.translationY = -1 * (toDrag - posDivider).toFloat()
                    }
                } else {
                    dividerView.draw(canvas)
                    canvas.restore()
                    containerView.translationY = 0f
                }
            }
        }
    }

}
