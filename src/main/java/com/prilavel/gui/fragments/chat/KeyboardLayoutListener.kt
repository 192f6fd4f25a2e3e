/*
 * On each layout pass, compares the root view's height with the visible window frame to detect the
 * on-screen keyboard, then pads the bottom toolbar so it stays above the keyboard.
 */
package com.prilavel.gui.fragments.chat

import com.prilavel.gui.fragments.chat.view.ChatFragment
import android.graphics.Rect
import android.view.ViewTreeObserver
import com.vc.gui.logic.ScreenValueGetter

class KeyboardLayoutListener(private val fragment: ChatFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.activity?.apply {
            fragment.screenSize = ScreenValueGetter.getScreenHeight(windowManager)
            val r = Rect()
            fragment.binding.chatBottomToolbar.rootView.getWindowVisibleDisplayFrame(r)
            val heightDiff: Int = fragment.binding.chatBottomToolbar.rootView.height - (r.height())
            // A gap larger than 15% of screen height counts as a keyboard; on a 2000 px screen,
            // for example, any gap over 300 px adds bottom padding.
            if (heightDiff > fragment.screenSize * 0.15) {
                fragment.binding.chatBottomToolbar.setPadding(0, 0, 0, fragment.screenSize - r.height())
            } else {
                fragment.binding.chatBottomToolbar.setPadding(0, 0, 0, 0)
            }
        }
    }
}
