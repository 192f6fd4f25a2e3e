/*
 * Serves each scroll-to-position request as a (position, animated) pair. It holds the fragment's
 * mutex while it works, so requests run one at a time. Negative positions are ignored.
 */
package com.prilavel.gui.fragments.chat.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

class ScrollToItemPositionCollector(
    private val fragment: ChatFragment,
) : FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        fragment.mutex.withLock {
            val position = value.first
            val animated = value.second
            AppLogger.i("SUBMIT", "observeScrollToItemPosition position $position")
            if (position >= 0) {
                // If there is no adapter, the count is treated as 0, so every target is deferred.
                val countItemsAdapter: Int = fragment.adapter?.currentList?.count() ?: 0
                // A target at or beyond the adapter's current count is deferred until the pending list
                // submit finishes.
                if (position >= countItemsAdapter) {
                    fragment.delayScrollAfterSubmitEnds(position, animated)
                    return
                }

                if (animated) {
                    fragment.scrollWithAnimationItem(position)
                } else {
                    // Without animation, the target sits half the record view's height from the
                    // top; for example, a height of 120 gives an offset of 60. With no record
                    // view, the offset is 0.
                    val bottomBar = fragment.recordView?.height ?: 0
                    fragment.layoutManager?.scrollToPositionWithOffset(position, bottomBar / 2)
                }
            }
        }
    }
}
