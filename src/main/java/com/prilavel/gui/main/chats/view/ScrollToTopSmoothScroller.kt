/*
 * Smooth-scrolls a RecyclerView until the target item sits at the top edge. While the target is
 * off-screen, it moves in small fixed steps.
 */
package com.prilavel.gui.main.chats.view

import android.content.Context
import android.graphics.PointF
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScrollToTopSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    /**
     * This is the base step length in pixels along the unit direction, before extraScrollRatio is
     * applied.
     */
    private val scrollDistancePx = 10
    private val extraScrollRatio = 1.2f

    override fun getVerticalSnapPreference(): Int {
        // Once the target view is found, its top edge is aligned with the RecyclerView's top edge.
        return SNAP_TO_START
    }

    // Steps toward a target that is not laid out yet; jumps to it when no direction is known
    override fun updateActionForInterimTarget(action: RecyclerView.SmoothScroller.Action?) {
        val scrollVector: PointF? = computeScrollVectorForPosition(targetPosition)
        // A null or zero vector means the layout manager cannot give a direction.
        if (scrollVector == null || (scrollVector.x == 0f && scrollVector.y == 0f)) {
            action?.jumpTo(targetPosition)
            stop()
            return
        }
        // Normalizing to unit length keeps the step size the same whatever the vector's magnitude.
        normalize(scrollVector)

        // For example, the vector (0, -1) gives dx = 0 and dy = -10, which becomes -12 after the
        // 1.2 ratio.
        val dx = (scrollDistancePx * scrollVector.x).toInt()
        val dy = (scrollDistancePx * scrollVector.y).toInt()

        // A 1 ms duration with linear interpolation makes each interim step almost instant.
        action?.update(
            (dx * extraScrollRatio).toInt(),
            (dy * extraScrollRatio).toInt(),
            1,
            mLinearInterpolator
        )
    }
}
