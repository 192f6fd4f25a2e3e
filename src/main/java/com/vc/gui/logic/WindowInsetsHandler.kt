/*
 * A callback that receives a WindowInsetsCompat value from its caller.
 */
package com.vc.gui.logic

import androidx.core.view.WindowInsetsCompat

interface WindowInsetsHandler {
    fun onWindowInsetsApplied(insets: WindowInsetsCompat)
}
