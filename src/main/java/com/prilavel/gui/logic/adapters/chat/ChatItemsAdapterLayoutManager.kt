/*
 * A vertical LinearLayoutManager for the chat list that adds two smooth-scroll helpers: one brings
 * a position to the middle of the list and can run a callback once scrolling stops, the other
 * aligns a position with the top edge. Centering is done by CenterSmoothScroller, which swaps the
 * snap arithmetic for a center-to-center distance and reports completion through onStop.
 */
package com.prilavel.gui.logic.adapters.chat

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ChatItemsAdapterLayoutManager(val context: Context) :
    LinearLayoutManager(context) {

    /**
     * Only ever set to SNAP_TO_START.
     */
    private var verticalSnapPreference = LinearSmoothScroller.SNAP_TO_START

    fun smoothScrollToItemCenterInParent(position: Int, onStopScrollCallBack: (() -> Unit)? = null) {
        // A new scroller is made per call, so each one carries its own stop callback.
        val smoothScroller = CenterSmoothScroller(context, onStopScrollCallBack)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    fun smoothScrollToItemTopInParent(position: Int) {
        // This preference is read by the scroller below, which aligns the item with the top.
        verticalSnapPreference = LinearSmoothScroller.SNAP_TO_START
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int =
                this@ChatItemsAdapterLayoutManager.verticalSnapPreference
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    override fun smoothScrollToPosition(
        view: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        super.smoothScrollToPosition(view, state, position)
    }

    class CenterSmoothScroller(
        val context: Context,
        var onStopScrollCallBack: (() -> Unit)? = null
    ) : LinearSmoothScroller(context) {

        /**
         * Scroll time per inch; divided by densityDpi it becomes milliseconds per pixel, for
         * example 25 / 400 dpi = 0.0625 ms.
         */
        private val MILLISECONDS_PER_INCH = 25f

        private var speed = MILLISECONDS_PER_INCH

        override fun calculateSpeedPerPixel(metrics: DisplayMetrics): Float {
            speed /= metrics.densityDpi.toFloat()
            return speed
        }

        override fun getVerticalSnapPreference(): Int {
            // Returning SNAP_TO_ANY is what makes calculateDtToFit below use the centering
            // formula.
            return SNAP_TO_ANY
        }

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Align the center of the view with the center of the box
            if (getVerticalSnapPreference() == SNAP_TO_ANY)
                // Example: box 0..1000 and view 1200..1400 give 500 - 1300 = -800, the offset
                // between the two centers.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
        }

        override fun updateActionForInterimTarget(action: Action?) {
            super.updateActionForInterimTarget(action)
        }

        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
            super.onTargetFound(targetView, state, action)
        }

        override fun onStop() {
            super.onStop()
            // Clearing the callback after the call makes it fire at most once per scroller.
            onStopScrollCallBack?.invoke()
            onStopScrollCallBack = null
        }
    }
}
