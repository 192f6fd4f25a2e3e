package com.vc.gui.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The defaults apply unless a caller passes its own instance to PrilavelTheme.
 */
class PrilavelDimens(
    val cardsRoundingDimen: Dp = 8.dp,
    val focusedStrokeWidth: Dp = 3.dp,
    val statusViewRoundingDimen: Dp = 4.dp,
    val menuIconSize: Dp = 24.dp,
    val listElementsSpace: Dp = 8.dp
)
