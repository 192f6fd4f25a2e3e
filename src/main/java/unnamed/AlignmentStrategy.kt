/*
 * Single-method interface that turns a margin, size, layout size and layout direction into an Int.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

fun interface AlignmentStrategy {
    fun align(
        margin: IntBounds,
        size: Long,
        layoutSize: Int,
        layoutDirection: LayoutDirection,
    ): Int
}
