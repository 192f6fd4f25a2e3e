/*
 * Measures a row of two children told apart by layout id. The "action" child is measured first
 * with the incoming constraints, and the "text" child gets the width left over. Comparing the
 * text's first and last baselines picks a one-line or two-line layout, which sets the height and
 * both vertical offsets. The layout always takes the maximum width, and the action's x is set so
 * it ends at the right edge.
 */
package unnamed

import kotlin.math.max

internal class ActionTextMeasurePolicy : MeasurePolicyHolder {
    override fun measure(
        scope: MeasureHost,
        measurables: List<MeasurableItem>,
        constraints: Long
    ): MeasureOutcome {
        // first throws if no child carries the id "action"; the same holds for "text" below.
        val bottom = measurables.first { item: MeasurableItem -> LayoutIds.of(item) == "action" }.measure(constraints)

        val defaultActionWidth = scope.roundToPx(8.0f)
        // Example: max width 360, an action 100 wide and 8 rounding to 8 px give 252. A negative
        // result is lifted to the minimum width on the next line.
        val textWidth = LayoutConstraints.maxWidth(constraints) - bottom.width() - defaultActionWidth
        val textPlusSpacingWidth = max(textWidth, LayoutConstraints.minWidth(constraints))

        val text = measurables.first { item: MeasurableItem -> LayoutIds.of(item) == "text" }
        val textMeasurable = text.measure(
            LayoutConstraints.copyDefault(0, textPlusSpacingWidth, 0, 0, 9, constraints)
        )

        val firstBaseline = textMeasurable.baselineOf(Baselines.first())
        val lastBaseline = textMeasurable.baselineOf(Baselines.last())
        // Int.MIN_VALUE means the text reports no such baseline, so a missing baseline counts as
        // one line.
        val hasTwoLines = firstBaseline != lastBaseline
                && firstBaseline != Int.MIN_VALUE
                && lastBaseline != Int.MIN_VALUE

        val height: Int
        val textPlacementY: Int
        val actionPlacementY: Int
        if (!hasTwoLines) {
            // Single line: the action sets the minimum height, the text is centered and the action
            // follows the text's baseline when it has one.
            height = max(
                scope.roundToPx(48.0f),
                bottom.height()
            )
            textPlacementY = (height - textMeasurable.height()) / 2
            val actionBaseline = bottom.baselineOf(Baselines.first())
            // Example: a text baseline of 20, a text offset of 10 and an action baseline of 18 put
            // the action at y 12, so both baselines land at 30.
            actionPlacementY = actionBaseline.takeIf { it != Int.MIN_VALUE }
                ?.let { (firstBaseline + textPlacementY) - it } // baseline alignment
                ?: 0
        } else {
            // Two lines: the text's first baseline sits at a fixed offset and the action is centered.
            textPlacementY = scope.roundToPx(30.0f) - firstBaseline
            height = max(scope.roundToPx(68.0f), textMeasurable.height() + textPlacementY)
            actionPlacementY = (height - bottom.height()) / 2
        }

        return scope.layout(
            LayoutConstraints.maxWidth(constraints),
            height,
            emptyMap(),
            ActionTextPlacement(
                textMeasurable,
                textPlacementY,
                bottom,
                LayoutConstraints.maxWidth(constraints) - bottom.width(),
                actionPlacementY
            )
        )
    }
}
