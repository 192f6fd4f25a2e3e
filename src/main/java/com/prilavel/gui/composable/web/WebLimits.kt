/*
 * Holds top and bottom web limits in pixels, both defaulting to zero.
 */
package com.prilavel.gui.composable.web

data class WebLimits(
    val topWebLimitPx: Float = 0f,
    val bottomWebLimitPx: Float = 0f
)
