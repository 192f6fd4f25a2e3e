package com.prilavel.gui.main

import androidx.lifecycle.Observer

/** Adapts a function to the [Observer] interface. */
@Suppress("ClassName", "UnusedPrivateClass")
private class MainActivityKtObserver(private val function: (t: Any?) -> Unit) : Observer<Any?> {
    /**
     * Passes the value through unchanged, including null.
     */
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
