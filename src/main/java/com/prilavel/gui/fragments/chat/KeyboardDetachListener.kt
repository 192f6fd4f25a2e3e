/*
 * On the watched view's detach, removes itself and unregisters the layout listener that the attach
 * listener stored in the fragment from the bottom toolbar.
 */
package com.prilavel.gui.fragments.chat

import com.prilavel.gui.fragments.chat.view.ChatFragment
import android.view.View

class KeyboardDetachListener(
    private val targetView: View,
    private val fragment: ChatFragment
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        targetView.removeOnAttachStateChangeListener(this)
        val onGlobalLayoutListener = fragment.onGlobalLayoutListener
        // Null means no listener is installed, so there is nothing to remove.
        if (onGlobalLayoutListener != null) {
            fragment.binding.chatBottomToolbar.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            fragment.onGlobalLayoutListener = null
        }
    }
}
