/*
 * One-shot detach listener that removes the layout listener stored in the shared holder when the
 * view detaches.
 */
package com.prilavel.gui.fragments.chat.view

import android.view.View
import unnamed.LayoutListenerHolder

class DoOnDetachLayoutListener(
    private val detachedView: View,
    private val layoutListenerHolder: LayoutListenerHolder,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {

    }

    override fun onViewDetachedFromWindow(v: View) {
        detachedView.removeOnAttachStateChangeListener(this)
        // This is the same instance that DoOnAttachLayoutListener stored; if nothing was stored,
        // null is passed.
        v.removeOnLayoutChangeListener(layoutListenerHolder.listener as View.OnLayoutChangeListener?)
    }
}
