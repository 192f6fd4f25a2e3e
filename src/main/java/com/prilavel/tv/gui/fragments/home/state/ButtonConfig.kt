/*
 * Bundles a button's icon and text resource ids, background colour and click callback.
 */
package com.prilavel.tv.gui.fragments.home.state

import androidx.compose.ui.graphics.Color

data class ButtonConfig(
    val iconRes: Int,
    val textRes: Int,
    val backgroundColor: Color,
    val onClick: () -> Unit
)
