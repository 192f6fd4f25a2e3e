/*
 * One-shot attach listener. When the view attaches, it installs a RecyclerLayoutChangeListener and
 * keeps it in the shared holder, so the matching detach listener can remove the same instance.
 */
package com.prilavel.gui.fragments.chat.view

import android.view.View
import com.prilavel.videochat.databinding.FragmentChatBinding
import unnamed.LayoutListenerHolder

class DoOnAttachLayoutListener(
    private val attachedView: View,
    private val layoutListenerHolder: LayoutListenerHolder,
    private val fragment: ChatFragment,
    private val binding: FragmentChatBinding
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Removing itself first makes the setup run only once, even if the view attaches again
        // later.
        attachedView.removeOnAttachStateChangeListener(this)
        layoutListenerHolder.listener =
            RecyclerLayoutChangeListener(
                fragment,
                binding
            )
        v.addOnLayoutChangeListener(layoutListenerHolder.listener as View.OnLayoutChangeListener?)
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
