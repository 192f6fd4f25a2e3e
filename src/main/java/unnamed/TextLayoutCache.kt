/*
 * Builds minimum-height constraints for a given number of text lines from two sample measurements:
 * one of a one-line text and one of a two-line text, both made with the resolved style, measured
 * once and then reused. Factory.obtain keeps the current cache while its direction, resolved
 * style, density and font family resolver still match. Otherwise it tries the shared instance held
 * in the companion, and creates and stores a new cache only when neither matches.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

/**
 * Caches the height of one sample line and the extra height of a second one, measured
 * with a style, layout direction, density and font family resolver.
 */
class TextLayoutCache(
    val layoutDirection: LayoutDirection,
    val font: FontResolver,
    val density: ScreenDensity,
    val fontFamilyResolver: FontFamilies.Resolver
) {

    private val resolvedStyle = StyleResolver.resolveDefaults(font, layoutDirection)
    private var cachedFirstLineHeight = Float.NaN
    private var cachedLineDelta = Float.NaN

    /**
     * Returns [constraints] with the minimum height set to fit [visibleLineCount] lines,
     * limited to the maximum height.
     */
    fun getLineConstraints(visibleLineCount: Int, constraints: Long): Long {
        var firstLineHeight = cachedFirstLineHeight
        var lineDelta = cachedLineDelta
        // NaN marks values that are not measured yet. Both values are stored only after both
        // measurements succeed, so if the second one throws, the cache stays unmeasured.
        if (firstLineHeight.isNaN() || lineDelta.isNaN()) {
            firstLineHeight = androidx.compose.ui.text.i.a(
                SampleText.oneLine(),
                resolvedStyle,
                ConstraintsFactory.createDefault(0, 0, 0, 0, 15),
                density,
                fontFamilyResolver,
                1,
                96
            ).h()
            // lineDelta is the two-line sample's result minus firstLineHeight; for example, 36 and
            // 19 give 17.
            lineDelta = androidx.compose.ui.text.i.a(
                SampleText.twoLines(),
                resolvedStyle,
                ConstraintsFactory.createDefault(0, 0, 0, 0, 15),
                density,
                fontFamilyResolver,
                2,
                96
            ).h() - firstLineHeight
            cachedLineDelta = lineDelta
            cachedFirstLineHeight = firstLineHeight
        }

        // A count of 1 keeps the incoming minimum height. Otherwise the height is lineDelta for
        // each extra line plus firstLineHeight, rounded and clamped to 0..maxHeight; for example,
        // 19 and 17 with 3 lines give 53, or 40 if maxHeight is 40. Counts below 1 use the same
        // formula and are floored at 0.
        val height = if (visibleLineCount == 1) ConstraintsBits.minHeight(constraints)
        else {
            Math.round(lineDelta * (visibleLineCount - 1) + firstLineHeight)
                .coerceAtLeast(0)
                .coerceAtMost(ConstraintsBits.maxHeight(constraints))
        }
        // The width bounds and the maximum height pass through unchanged; only the minimum height
        // is replaced.
        return ConstraintsFactory.create(
            ConstraintsBits.minWidth(constraints),
            ConstraintsBits.maxWidth(constraints),
            height,
            ConstraintsBits.maxHeight(constraints)
        )
    }

    class Factory {

        companion object {
            @JvmStatic
            fun obtain(
                current: TextLayoutCache?,
                direction: LayoutDirection,
                resolver: FontResolver,
                screenDensity: ScreenDensity,
                fontFamilyResolver: FontFamilies.Resolver
            ): TextLayoutCache = when {
                // The style is compared after resolveDefaults because the cache stores the
                // resolved style. Density compares only the density value, not the font scale, and
                // the font family resolver is compared by identity.
                current == null ||
                    direction != current.layoutDirection ||
                    StyleResolver.resolveDefaults(resolver, direction) != current.font ||
                    screenDensity.density != current.density.density ||
                    fontFamilyResolver !== current.fontFamilyResolver -> TextLayoutCache.sharedInstance().let {
                        if (it == null ||
                            direction != it.layoutDirection ||
                            StyleResolver.resolveDefaults(resolver, direction) != it.font ||
                            screenDensity.density != it.density.density ||
                            fontFamilyResolver !== it.fontFamilyResolver
                        ) {
                            // The new cache becomes the shared instance, so a later call with a
                            // null current and the same inputs gets it back.
                            TextLayoutCache(
                                direction,
                                StyleResolver.resolveDefaults(resolver, direction),
                                Densities.of(screenDensity.density, screenDensity.fontScale),
                                fontFamilyResolver
                            ).also { TextLayoutCache.setSharedInstance(it) }
                        } else {
                            it
                        }
                    }
                else -> current
            }
        }
    }

    companion object {
        private var shared: TextLayoutCache? = null

        @JvmStatic
        fun sharedInstance(): TextLayoutCache? = shared

        @JvmStatic
        fun setSharedInstance(cache: TextLayoutCache?) {
            shared = cache
        }
    }
}
