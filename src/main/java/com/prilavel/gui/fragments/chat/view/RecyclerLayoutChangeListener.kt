/*
 * Keeps the chat list's visible content steady when the list view changes height, such as when the
 * keyboard opens.
 */
package com.prilavel.gui.fragments.chat.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilavel.videochat.databinding.FragmentChatBinding

class RecyclerLayoutChangeListener(
    private val fragment: ChatFragment,
    private val binding: FragmentChatBinding
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int, top: Int,
        right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int,
        oldRight: Int, oldBottom: Int
    ) {
        // While holdScroll is set, resizes cause no scrolling.
        if (fragment.holdScroll) {
            return
        }

        val oldHeight = (oldBottom - oldTop)
        val newHeight = v!!.height

        // Scroll by the height difference so the visible content stays in place when the list is resized
        if (newHeight > 0 && oldHeight > 0 && newHeight != oldHeight) {
            // When the list grows and item 0 is visible, the list is left where it is.
            if (newHeight >= oldHeight) {
                fragment.layoutManager?.let {
                    if (it.findFirstVisibleItemPosition() == 0) return
                }
            }
            // For example, shrinking from 1000 to 700 px scrolls by +300 px over 300 ms; growing
            // from 700 to 1000 scrolls by -300 px.
            binding.rvChatMsg.smoothScrollBy(
                0,
                oldHeight - v.height,
                null,
                300
            )
        }
    }
}
