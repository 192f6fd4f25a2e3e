package unnamed

import androidx.compose.runtime.Composable

/**
 * Shows [content] through [ShimmerImpl] with the given action, modifier, flag, colors and shape.
 *
 * @param content The composable content to show.
 * @param action Callback passed on with the content.
 * @param modifier Modifier passed on with the content.
 * @param enabled Flag passed on with the content. Default is true.
 * @param colors Colors to use. If null, the colors cached in [LocalShimmerTheme] are used; when
 *               none are cached yet, they are built from [ShimmerColorDefaults] and cached.
 * @param shape The shape passed on with the content. Default is [ShimmerDefaults.defaultShape].
 */
@Composable
fun Shimmer(
  content: ComposableLambdaHolder,
  action: Action0,
  modifier: UiModifier = UiModifier,
  enabled: Boolean = true,
  colors: ShimmerColors? = null,
  shape: ShimmerShape = ShimmerDefaults.defaultShape(),
) {
  val shimmerTheme = LocalShimmerTheme.current

  // Explicit colors win, then the theme's cached set; new colors are built only when both are
  // null.
  val shimmerColors =
    colors
      ?: shimmerTheme.defaultShimmerColors
      ?: run {
        val containerColor = shimmerTheme.colorFor(ShimmerColorDefaults.containerColor())
        val contentColor = shimmerTheme.colorFor(ShimmerColorDefaults.contentColor())
        val accentColor = shimmerTheme.colorFor(ShimmerColorDefaults.accentColor())

        val disabledContainerBase =
          shimmerTheme.colorFor(ShimmerColorDefaults.disabledContainerColor())
        // Each disabled color is the matching theme color with its default opacity applied.
        val disabledContainerColor =
          PackedColor.withAlpha(ShimmerColorDefaults.disabledContainerOpacity(), disabledContainerBase)

        val disabledContentBase =
          shimmerTheme.colorFor(ShimmerColorDefaults.disabledContentColor())
        val disabledContentColor =
          PackedColor.withAlpha(ShimmerColorDefaults.disabledContentOpacity(), disabledContentBase)

        val disabledAccentBase =
          shimmerTheme.colorFor(ShimmerColorDefaults.disabledAccentColor())
        val disabledAccentColor =
          PackedColor.withAlpha(ShimmerColorDefaults.disabledAccentOpacity(), disabledAccentBase)

        // Cached on the theme object, so later calls with the same theme skip building.
        ShimmerColors(
          containerColor,
          contentColor,
          accentColor,
          disabledContainerColor,
          disabledContentColor,
          disabledAccentColor,
        )
          .also { shimmerTheme.defaultShimmerColors = it }
      }

  ShimmerImpl.render(
    content,
    action,
    modifier,
    enabled,
    shimmerColors,
    shape,
  )
}

// Created once when this file's class is initialized; the value is not read
private val shimmerFlag = BooleanHolder(true)
