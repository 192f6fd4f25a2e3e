/*
 * Bundles a button's icon and text resource ids, background color and click handler.
 */
package com.prilavel.tv.gui.fragments.home.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ButtonConfig(
    val iconRes: Int,
    val textRes: Int,
    val backgroundColor: Color,
    val onClick: () -> Unit,
)
