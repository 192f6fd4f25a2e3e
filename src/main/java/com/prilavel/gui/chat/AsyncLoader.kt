/*
 * Runs a task on the IO dispatcher and hands its result to a callback on the main thread, tied to
 * the view's attach state through a listener.
 */
package com.prilavel.gui.chat

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AsyncLoader {
    /**
     * This is a member extension, so callers need an AsyncLoader in scope; a failing task passes
     * null to result rather than an exception.
     */
    fun <T> View.doAsync(
        backgroundTask: Function1<in CoroutineScope, out T>,
        result: Function1<in T?, Unit>,
    ) {
        val view = this
        // The scope is cancelled when the view detaches, so the result is not delivered to a
        // detached view.
        val scope = CoroutineScope(Dispatchers.Main)
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                // The listener removes itself on detach and stops the task.
                view.removeOnAttachStateChangeListener(this)
                scope.cancel()
            }
        }
        view.addOnAttachStateChangeListener(attachListener)
        scope.launch {
            // The task receives the async coroutine's scope so it can check for cancellation; any
            // Exception it throws is printed and turned into null.
            val data = async(Dispatchers.IO) {
                try {
                    backgroundTask.invoke(this)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
            }
            // Delivery is skipped if the scope was cancelled in the meantime; errors thrown by the
            // result callback are printed and swallowed.
            if (isActive) {
                try {
                    result.invoke(data.await())
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Removes the listener after normal completion so it does not outlive the task.
            view.removeOnAttachStateChangeListener(attachListener)
        }
    }
}
