package com.vc.gui.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Corner shapes of the theme; medium matches the cards' rounding in PrilavelDimens.
 */
class PrilavelShapes(
    val small: Shape = RoundedCornerShape(4.dp),
    val medium: Shape = RoundedCornerShape(8.dp),
    val corner8px: Shape = RoundedCornerShape(8.dp)
)
