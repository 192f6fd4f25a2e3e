package unnamed

import androidx.compose.ui.unit.LayoutDirection

/**
 * Applies [direction] to [layoutHolder] when measured and reports an empty 0x0 layout.
 */
internal class DirectionalLayoutPolicy(
    @JvmField internal val layoutHolder: LayoutHolder,
    @JvmField internal val direction: LayoutDirection
) : MeasurePolicyHolder {
    override fun measure(scope: LayoutMeasureScope, measurables: List<MeasurableChild>, constraints: Long): LayoutResult {
        // Setting the direction is the only effect of measuring. The measurables are ignored and
        // no child is placed.
        layoutHolder.setLayoutDirection(direction)
        return LayoutMeasureScope.layout(scope, 0, 0, EmptyBlock)
    }
}
