/*
 * When the watched view is attached, removes itself and installs a keyboard layout listener on the
 * bottom toolbar, storing it in the fragment so it can be removed later.
 */
package com.prilavel.gui.fragments.chat

import com.prilavel.gui.fragments.chat.view.ChatFragment
import android.view.View

class KeyboardAttachListener(
    private val targetView: View,
    private val fragment: ChatFragment
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        targetView.removeOnAttachStateChangeListener(this)
        fragment.onGlobalLayoutListener = KeyboardLayoutListener(fragment = fragment)
        fragment.binding.chatBottomToolbar.viewTreeObserver?.addOnGlobalLayoutListener(fragment.onGlobalLayoutListener)
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
