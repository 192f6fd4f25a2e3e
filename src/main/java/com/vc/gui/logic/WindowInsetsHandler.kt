package com.vc.gui.logic

import unnamed.WindowInsetsCompat

/**
 * Receives window insets once applied.
 */
interface WindowInsetsHandler {
    fun onWindowInsetsApplied(insets: WindowInsetsCompat)
}
