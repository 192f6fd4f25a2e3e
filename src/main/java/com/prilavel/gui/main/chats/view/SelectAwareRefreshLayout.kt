/*
 * A SwipeRefreshLayout that is switched off while multiselect is on. During multiselect it also
 * takes over touches once a child's nested scroll has started. The nested-scroll flag is set
 * between onNestedScrollAccepted and onStopNestedScroll, and only interceptAtParent reads it.
 */
package com.prilavel.gui.main.chats.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.properties.Delegates

class SelectAwareRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private var nestedScrollInProgress = false

    var isMultiselect: Boolean by Delegates.observable(false) { _, _, newVal ->

        isEnabled = !newVal

        // Ends a refresh already running, so its spinner is not left showing while pull-to-refresh
        // is disabled.
        if (newVal) isRefreshing = false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (interceptAtParent()) true else super.onInterceptTouchEvent(ev)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        super.onNestedScrollAccepted(child, target, axes)

        nestedScrollInProgress = true
    }

    override fun onStopNestedScroll(target: View) {
        super.onStopNestedScroll(target)

        nestedScrollInProgress = false
    }

    private fun interceptAtParent(): Boolean {
        return isMultiselect && nestedScrollInProgress
    }
}
