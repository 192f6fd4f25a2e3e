/*
 * Draws a day label above each visible chat row that starts a new day, and moves a sticky header
 * (containerView) up when a label reaches it. The constructor styles one detached TextView. For
 * every visible row whose item wants a divider, onDrawOver sets that view's date text, sizes it by
 * hand to 140dp wide and the header's height, and draws it onto the canvas above the row. The
 * header's translationY is either reset to 0 or shifted by the overlap. headerPushed keeps a later
 * row in the same pass from undoing a push.
 */
package com.prilavel.gui.model.chat.listitems.decorators

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.logic.adapters.chat.ChatItemsListAdapter
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.utils.convertvalues.MeasurementsHelper
import androidx.appcompat.content.res.AppCompatResources

class TimeDividerDecorator(
    private val containerView: View
) : RecyclerView.ItemDecoration(), ThemeChangeListener {
    private val timeView: TextView = containerView.findViewById(R.id.tv_item_date)
    val resources: Resources = VCEngine.appInfo().appCtx.resources
    val textColor = resources.getColor(R.color.TextWhiteColor, null)
    private val bgDrawable: Drawable? =
        AppCompatResources.getDrawable(VCEngine.appInfo().appCtx, R.drawable.bg_chat_action_cloud)
    private val rightPadding = MeasurementsHelper.dpToPx(8)
    private val leftPadding = rightPadding
    private val topPadding = MeasurementsHelper.dpToPx(4)
    private val bottomPadding = topPadding
    private val viewWidth = MeasurementsHelper.dpToPx(140)
    /**
     * -1 means the header's screen position has not been read yet. It is read once, on the first
     * draw.
     */
    private var timeViewTop = -1
    /**
     * This view is never attached to a parent, so the same instance is reused and drawn straight
     * onto the canvas for every divider.
     */
    private val dividerTextView = TextView(VCEngine.appInfo().appCtx)
    private val rect = Rect()

    init {
        dividerTextView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dividerTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, dividerTextView.resources
                .getDimension(com.prilavel.videochat.R.dimen.text_size_14_sp)
        )
        dividerTextView.setTextColor(textColor)
        dividerTextView.background = bgDrawable
        // Sides get 8dp and top and bottom get 4dp, since leftPadding and bottomPadding stand in
        // for the right and top values.
        dividerTextView.setPadding(leftPadding, bottomPadding, leftPadding, bottomPadding)
        dividerTextView.gravity = Gravity.CENTER_HORIZONTAL
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (timeViewTop < 0) {
            val rectangle = intArrayOf(0, 0)
            // getLocationOnScreen fills the array with [x, y]; only y is kept.
            timeView.getLocationOnScreen(rectangle)
            timeViewTop = rectangle[1]
        }
        // This becomes true once any row in this pass has shifted the header, so rows that come
        // after it skip the reset to 0.
        var headerPushed = false
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(view) ?: continue
            val adapter = holder.bindingAdapter as? ChatItemsListAdapter ?: continue
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION || position >= adapter.currentList.size) {
                continue
            }
            val item = adapter.currentList[position]
            if (!item.showTimeDivider()) continue

            // Centres a box of width viewWidth horizontally. Its height follows timeView so the
            // divider matches the sticky header.
            val left = c.width / 2 - viewWidth / 2
            val right = c.width / 2 + viewWidth / 2
            // This sets the Rect through its index operator. On a 1080px-wide canvas with
            // viewWidth 280px, left = 540 - 140 = 400 and right = 680.
            rect[left, 0, right] = timeView.height
            val dateTxt = DateTimeHelper.makeDayDividerTxt(item.jniChatItem.time)
            // Calls setText only when the day changes, because the same view serves every divider
            // in every frame.
            if (dividerTextView.text?.toString() != dateTxt) {
                dividerTextView.text = dateTxt
            }
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                rect.width(), View.MeasureSpec.EXACTLY
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                rect.height(), View.MeasureSpec.EXACTLY
            )
            // A detached view gets no size from a parent, so it is measured with EXACTLY specs and
            // laid out at the origin before draw.
            dividerTextView.measure(widthSpec, heightSpec)
            dividerTextView.layout(0, 0, rect.width(), rect.height())
            // The label sits 24dp plus half the header height above the row. For example, y = 300,
            // 24dp = 48px and a 60px header give 300 - 48 - 30 = 222.
            val viewTop = view.y - MeasurementsHelper.dpToPx(24) - timeView.height / 2
            // The header's bottom edge plus 16dp. With a 60px header that is 60 + 32 = 92.
            val bottomOfDivider =
                (timeView.height + MeasurementsHelper.dpToPx(16)).toFloat()
            // With a limit of 92px: at viewTop ≥ 92 the label is drawn and the header stays put.
            // At 16 ≤ viewTop < 92 the label is drawn and the header moves up by 92 - viewTop (50
            // gives -42). Below 8dp the label is hidden behind the header.
            if (viewTop < bottomOfDivider) {
                if (viewTop < MeasurementsHelper.dpToPx(8)) {
                    if (!headerPushed) containerView.translationY = 0.0f
                } else {
                    c.save()
                    c.translate(rect.left.toFloat(), viewTop)
                    dividerTextView.draw(c)
                    c.restore()
                    dividerTextView.visibility = View.VISIBLE
                    containerView.translationY = -(bottomOfDivider - viewTop)
                    headerPushed = true
                }
            } else {
                c.save()
                c.translate(rect.left.toFloat(), viewTop)
                dividerTextView.draw(c)
                c.restore()
                if (!headerPushed) containerView.translationY = 0.0f
            }
        }
    }
}
