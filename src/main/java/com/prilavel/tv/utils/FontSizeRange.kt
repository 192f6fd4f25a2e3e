/*
 * Holds the minimum, maximum and step sizes that AutoResizeText shrinks through; the step defaults
 * to 1 sp.
 */
package com.prilavel.tv.utils

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

data class FontSizeRange(
    val min: TextUnit,
    val max: TextUnit,
    val step: TextUnit = DEFAULT_TEXT_STEP,
) {
    companion object {
        private val DEFAULT_TEXT_STEP = (1).sp
    }
}
