package unnamed

import androidx.compose.runtime.Composable
import kotlin.math.ln

/** Provides color for elevated containers.
 * When the elevation is above zero and the theme colors are not light, a tint is blended over
 * the container color with an alpha that grows with the elevation.
 * Otherwise the container color is just returned.
 */
internal object ElevatedColorProvider : TonalColorProvider {
    @Composable
    override fun resolveColor(containerColor: PackedColor, elevation: DpValue): PackedColor {
        val colorScheme = LocalThemeColors.current
        return if (elevation > DpValue(0.0f) && !colorScheme.isLight) {
            // 4.5 per logarithmic step of the elevation plus a base of 2, as a percentage
            val elevationTintAlpha = (ln(elevation.value + 1.0f) * 4.5f + 2.0f) / 100.0f

            val indicatorColor = tintColorFor(containerColor)
            PackedColor.withAlpha(elevationTintAlpha, indicatorColor).compositeOver(containerColor)
        } else {
            containerColor
        }
    }
}
