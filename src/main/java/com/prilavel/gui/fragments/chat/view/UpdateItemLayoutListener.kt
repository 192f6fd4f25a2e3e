/*
 * Runs once, after the next layout, to set the recycler's bottom padding to the update bar's
 * height and then animate the bar into place.
 */
package com.prilavel.gui.fragments.chat.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class UpdateItemLayoutListener(
    private val updateItem: View,
    private val recycler: RecyclerView,
    private val alreadyVisible: Boolean
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first means the listener handles only this one layout change.
        v.removeOnLayoutChangeListener(this)
        val h = updateItem.height
        if (recycler.paddingBottom != h) {
            val lm = recycler.layoutManager as LinearLayoutManager
            // Read before the padding changes, which can shift the visible positions; if the first
            // item was showing, or nothing was (-1), a ScrollToTopRunnable is posted after the new
            // padding.
            val rebind = lm.findFirstVisibleItemPosition() <= 0
            recycler.setPadding(
                recycler.paddingLeft,
                recycler.paddingTop,
                recycler.paddingRight,
                h
            )
            if (rebind) {
                recycler.post(ScrollToTopRunnable(recycler))
            }
        }
        // A hidden bar starts one bar height lower and fully transparent, so it slides up and
        // fades in over 250 ms; a bar already showing only settles into place.
        if (!alreadyVisible) {
            updateItem.translationY = h.toFloat()
            updateItem.alpha = 0f
        }
        updateItem.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(250L)
            .setListener(null)
            .start()
    }
}
