/*
 * Runnable that jumps the given RecyclerView straight to position 0, without smooth scrolling.
 */
package com.prilavel.gui.fragments.chat.view

import androidx.recyclerview.widget.RecyclerView

internal class ScrollToTopRunnable(private val recycler: RecyclerView) : Runnable {
    override fun run() {
        recycler.scrollToPosition(0)
    }
}
